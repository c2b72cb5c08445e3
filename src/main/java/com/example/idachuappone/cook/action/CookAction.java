/*
 * Small helpers for the cook list: find a tag's position by its name, and tell whether a cook
 * takes orders.
 */
package com.example.idachuappone.cook.action;

import com.example.idachuappone.cook.entity.CookResult;
import com.example.idachuappone.cook.entity.Tags;

import java.util.List;

public class CookAction {

	/** 名为 breed 的标签在 tags 中的位置，没有时为 -1 */
	public int getBreedIndex(String breed, List<Tags> tags) {
		// A null list gives -1; names must match exactly, and the first match wins.
		for (int i = 0; tags != null && i < tags.size(); i++) {
			if (tags.get(i).getName().equals(breed)) {
				return i;
			}
		}
		return -1;
	}

	/** 厨师接单时为 null，否则为提示文字 */
	public String isCookService(CookResult cook) {
		// Any status other than 1, including the 0 that a missing field parses to, yields the
		// message.
		return cook.getStatus() == 1 ? null : cook.getName() + "休息中，暂不接单";
	}
}
