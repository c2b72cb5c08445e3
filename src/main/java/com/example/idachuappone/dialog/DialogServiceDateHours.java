/*
 * Shows the dining-time dialog for the days the service offers, through DialogDateHours.build.
 * Each WorkDay's date becomes a day label and its hours become that day's hour list; the picked
 * day position is mapped back to the same WorkDay.
 */
package com.example.idachuappone.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.idachuappone.cook.entity.WorkDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择用餐时间：服务端给出的可预约日期和小时，按给出的顺序
 */
public class DialogServiceDateHours {

	public interface CallBack {
		void btnOk(WorkDay workDay, int hourindex, String minute);
	}

	public DialogServiceDateHours(Context context) {
	}

	public Dialog showDateHours(Context context, final CallBack callBack, final List<WorkDay> workDays) {
		List<String> labels = new ArrayList<String>();
		List<List<String>> hours = new ArrayList<List<String>>();
		for (WorkDay workDay : workDays) {
			labels.add(workDay.getDate());
			// A fixed-size view over the WorkDay's array; a day with no hours cannot be filled
			// into the picker.
			hours.add(Arrays.asList(workDay.getHh()));
		}
		return DialogDateHours.build(context, labels, hours, new DialogDateHours.Picked() {
			@Override
			public void picked(int dayIndex, int hourIndex, String minute) {
				// Positions match workDays, so the list must not change while the dialog is open.
				callBack.btnOk(workDays.get(dayIndex), hourIndex, minute);
			}
		});
	}
}
