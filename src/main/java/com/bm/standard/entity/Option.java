/*
 * Bound by NoVoteAdapter, which parses num and divides it by sum to get the option's percentage.
 */
package com.bm.standard.entity;

/**
 * 投票选项: its title, its vote count (num, integer text) and the total of all options (sum).
 */
public class Option {
	private String title;
	private String num;
	/**
	 * A plain int, unlike num. It is 0 until set, which NoVoteAdapter shows as 0%.
	 */
	private int sum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}
}
