/*
 * Holds one titled group with its list of NeiDataBean items and two flags, dan and duo, each with
 * a getter and setter; listData stays null until setListData is called.
 */
package com.bm.standard.entity;

import java.util.ArrayList;

public class WaiDataBean {
	private String title;
	private ArrayList<NeiDataBean> listData;
	private boolean dan;
	private boolean duo;

	public boolean getDan() {
		return dan;
	}

	public void setDan(boolean dan) {
		this.dan = dan;
	}

	public boolean getDuo() {
		return duo;
	}

	public void setDuo(boolean duo) {
		this.duo = duo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<NeiDataBean> getListData() {
		return listData;
	}

	public void setListData(ArrayList<NeiDataBean> listData) {
		this.listData = listData;
	}

}
