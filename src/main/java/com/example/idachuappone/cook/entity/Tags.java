/*
 * Cuisine tag built by Set.parseJson and never changed afterwards; only its id and name can be
 * read.
 */
package com.example.idachuappone.cook.entity;

/**
 * 菜系标签
 */
public class Tags {

	private String id;
	private String name;
	private String img;

	public Tags(String id, String name, String img) {
		this.id = id;
		this.name = name;
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
