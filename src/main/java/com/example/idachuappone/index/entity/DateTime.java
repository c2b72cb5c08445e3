/*
 * One selectable day in the generic dining-time dialog: its label, its year and the hours offered,
 * all set once in the constructor.
 */
package com.example.idachuappone.index.entity;

import java.util.List;

/**
 * 可选的一天：日期文字、年份和小时
 */
public class DateTime {

	/** 如 "12月16日" */
	private String monthDay;
	/** 如 "2026" */
	private String yearnum;
	/** 如 "10"、"11" */
	private List<String> hours;

	/**
	 * The hours list is kept by reference; DialogDateHours passes the same list to every day.
	 */
	public DateTime(String monthDay, String yearnum, List<String> hours) {
		this.monthDay = monthDay;
		this.yearnum = yearnum;
		this.hours = hours;
	}

	public String getMonthDay() {
		return monthDay;
	}

	public String getYearnum() {
		return yearnum;
	}

	public List<String> getHours() {
		return hours;
	}
}
