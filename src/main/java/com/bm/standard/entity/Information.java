/*
 * Bare holder with a private title and only a getter, with no setter or constructor.
 */
package com.bm.standard.entity;

/**
 * 资讯条目; only its title is read.
 */
public class Information {
	private String title;

	public String getTitle() {
		return title;
	}
}
