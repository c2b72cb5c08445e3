package com.example.idachuappone.index.entity;

import java.util.List;

/**
 * 可选的一天：日期文字、年份和小时
 */
public class DateTime {

	/** 如 "12月16日" */
	private String year;
	/** 如 "2026" */
	private String yearnum;
	/** 如 "10"、"11" */
	private List<String> list;

	public DateTime(String year, String yearnum, List<String> list) {
		this.year = year;
		this.yearnum = yearnum;
		this.list = list;
	}

	public String getYear() {
		return year;
	}

	public String getYearnum() {
		return yearnum;
	}

	public List<String> getList() {
		return list;
	}
}
