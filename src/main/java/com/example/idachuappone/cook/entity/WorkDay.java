/*
 * One bookable day from the service, with its hours filled from a comma-separated list.
 */
package com.example.idachuappone.cook.entity;

/**
 * 服务端可预约的一天和当天可预约的小时
 */
public class WorkDay {

	/** yyyy-MM-dd */
	private String date;
	/**
	 * Empty until parsed, so getHh never returns null.
	 */
	private String[] hh = new String[0];

	public WorkDay(String date) {
		this.date = date;
	}

	/** hours: 去掉方括号的小时列表，如 "10,11,12" */
	public void parseJson(String hours) {
		// An empty string means no hours, since splitting it would give one empty entry. Spaces
		// are kept, so "10, 11" yields " 11".
		hh = hours.length() == 0 ? new String[0] : hours.split(",");
	}

	public String getDate() {
		return date;
	}

	public String[] getHh() {
		return hh;
	}
}
