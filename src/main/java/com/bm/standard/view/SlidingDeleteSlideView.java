/*
 * Empty class with an empty nested interface; it carries no state or behaviour.
 */
package com.bm.standard.view;

/**
 * Type only: MessageItem keeps a reference and some adapters declare a listener field, but no
 * member is ever called.
 */
public class SlidingDeleteSlideView {

	public interface OnSlideListener {
	}
}
