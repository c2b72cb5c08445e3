package com.example.idachuappone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.idachuappone.cook.action.CookAction;
import com.example.idachuappone.cook.entity.CookResult;
import com.example.idachuappone.cook.entity.Tags;
import com.example.idachuappone.cook.entity.WorkDay;
import com.example.idachuappone.utils.ComUtil;
import com.example.idachuappone.utils.NetUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void breedIndexAndCookService() throws Exception {
		List<Tags> tags = Arrays.asList(new Tags("1", "川菜", ""), new Tags("2", "粤菜", ""));
		CookAction action = new CookAction();
		// getBreedIndex gives the list position of the tag with that name, so 粤菜 is 1. An unknown
		// name and a null name both give -1.
		assertEquals(1, action.getBreedIndex("粤菜", tags));
		assertEquals(-1, action.getBreedIndex("鲁菜", tags));
		assertEquals(-1, action.getBreedIndex(null, tags));

		CookResult cook = new CookResult();
		cook.parseJson(new JSONObject("{\"id\":\"1\",\"name\":\"王师傅\",\"status\":1}"));
		// Status 1 gives null, meaning the cook takes orders. Status 0 gives a refusal message
		// built from the cook's name.
		assertNull(action.isCookService(cook));
		cook.parseJson(new JSONObject("{\"id\":\"1\",\"name\":\"王师傅\",\"status\":0}"));
		assertEquals("王师傅休息中，暂不接单", action.isCookService(cook));
	}

	@Test
	public void timeFormatsAndWorkDays() {
		// formatSearchTime turns the 年月日 form into "yyyy-MM-dd HH:mm". formatShortTime drops the
		// year and returns the same text when the input is already short.
		assertEquals("2026-12-16 09:30", ComUtil.formatSearchTime("2026年12月16日 09:30"));
		assertEquals("12月16日 09:30", ComUtil.formatShortTime("2026-12-16 09:30"));
		assertEquals("12月16日 09:30", ComUtil.formatShortTime("12月16日 09:30"));
		// Ordering across a year boundary shows that the whole date counts, not just month and
		// day.
		assertTrue(ComUtil.getDateLong("2026-12-31") < ComUtil.getDateLong("2027-01-01"));

		WorkDay day = new WorkDay("2026-12-16");
		day.parseJson("10,11,12");
		assertArrayEquals(new String[] { "10", "11", "12" }, day.getHh());
		// An empty hour list gives an empty array, not an array holding one empty string.
		day.parseJson("");
		assertEquals(0, day.getHh().length);
	}

	@Test
	public void unescapeUnicode() {
		assertEquals("{\"name\":\"川菜\"}", NetUtil.unescapeUnicode("{\"name\":\"\\u5ddd\\u83dc\"}"));
		assertEquals("a\\b", NetUtil.unescapeUnicode("a\\b"));
	}
}
