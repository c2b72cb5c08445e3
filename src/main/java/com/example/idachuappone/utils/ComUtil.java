/*
 * Shared helpers: a small loading dialog, and conversions between the date and time forms used for
 * searching and for display.
 */
package com.example.idachuappone.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.ProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ComUtil {

	/** 黑色背景的小加载框 */
	public static Dialog createCusProgressSmallBlackBgDialog(Context context) {
		Dialog dialog = new Dialog(context);
		// Must be requested before the content view is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(context);
		// Alpha 200 of 255 gives a mostly opaque black behind the spinner.
		progressBar.setBackgroundColor(Color.argb(200, 0, 0, 0));
		dialog.setContentView(progressBar);
		return dialog;
	}

	/** "2026年12月16日 10:30" 转成搜索用的 "2026-12-16 10:30" */
	public static String formatSearchTime(String time) {
		return reformat(time, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm");
	}

	/** 按钮上显示的时间 "12月16日 10:30"，已经是这种形式的原样返回 */
	public static String formatShortTime(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm", "MM月dd日 HH:mm");
	}

	/** "yyyy-MM-dd" 的毫秒数，无法解析时为 0 */
	public static long getDateLong(String date) {
		try {
			// A malformed date gives 0 instead of an exception.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Parses with from and formats with to; on a parse failure the input comes back unchanged, so
	 * an already converted value passes through. New formatters are made on each call, and none is
	 * shared.
	 */
	private static String reformat(String time, String from, String to) {
		try {
			// parse reads from the start of the text and ignores anything after the pattern.
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
