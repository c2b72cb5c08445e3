/*
 * Builds the dining-time dialog with three NumberPickers for day, hour and minute. showDateHours
 * makes the next seven days, each with hours 10 to 20, and passes labels and per-day hour lists to
 * build, which DialogServiceDateHours also uses for the service's days. On OK, build reports
 * positions through Picked, and each caller maps the day position back to its own day object
 * before calling its CallBack.
 */
package com.example.idachuappone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.example.idachuappone.R;
import com.example.idachuappone.index.entity.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 选择用餐时间：接下来的七天、当天的小时和分钟
 */
public class DialogDateHours {

	public interface CallBack {
		/**
		 * hourindex is a position in that day's hour list, not the hour itself.
		 */
		void btnOk(DateTime dateTime, int hourindex, String minute);
	}

	/** 选择结果：第几天、第几个小时、分钟 */
	interface Picked {
		void picked(int dayIndex, int hourIndex, String minute);
	}

	/**
	 * Picker positions index this array: 0 is "00", 1 is "30".
	 */
	static final String[] MINUTES = { "00", "30" };
	private static final int FIRST_HOUR = 10;
	private static final int LAST_HOUR = 20;

	public DialogDateHours(Context context) {
	}

	public Dialog showDateHours(Context context, final CallBack callBack) {
		List<String> hours = new ArrayList<String>();
		// Inclusive, so there are 11 hours and position 1 is "11".
		for (int h = FIRST_HOUR; h <= LAST_HOUR; h++) {
			hours.add(String.valueOf(h));
		}
		final List<DateTime> days = new ArrayList<DateTime>();
		List<String> labels = new ArrayList<String>();
		List<List<String>> dayHours = new ArrayList<List<String>>();
		Calendar calendar = Calendar.getInstance();
		// The date is advanced before formatting, so the first day is tomorrow.
		for (int i = 0; i < 7; i++) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			// The label has no year, so the year is read from the same calendar and stored beside
			// it; across a year end each day gets its own year.
			String label = new SimpleDateFormat("MM月dd日").format(calendar.getTime());
			days.add(new DateTime(label, String.valueOf(calendar.get(Calendar.YEAR)), hours));
			labels.add(label);
			// All seven days share the same hours list.
			dayHours.add(hours);
		}
		return build(context, labels, dayHours, new Picked() {
			@Override
			public void picked(int dayIndex, int hourIndex, String minute) {
				callBack.btnOk(days.get(dayIndex), hourIndex, minute);
			}
		});
	}

	/** 两种时间对话框共用的界面 */
	static Dialog build(Context context, List<String> days, final List<List<String>> hours,
			final Picked picked) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle("选择用餐时间");
		dialog.setContentView(R.layout.dialog_date_hours);
		final NumberPicker npDay = (NumberPicker) dialog.findViewById(R.id.np_day);
		final NumberPicker npHour = (NumberPicker) dialog.findViewById(R.id.np_hour);
		final NumberPicker npMinute = (NumberPicker) dialog.findViewById(R.id.np_minute);
		fill(npDay, days);
		// The hour picker starts with the first day's hours.
		fill(npHour, hours.get(0));
		fill(npMinute, Arrays.asList(MINUTES));
		npDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Changing the day refills the hours and moves the hour back to position 0.
				fill(npHour, hours.get(newVal));
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports positions for day and hour, but the minute as text.
				picked.picked(npDay.getValue(), npHour.getValue(), MINUTES[npMinute.getValue()]);
			}
		});
		return dialog;
	}

	private static void fill(NumberPicker picker, List<String> values) {
		// Clearing the labels first means the old labels never have to fit the range while min and
		// max change.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// values must not be empty: an empty list gives a maximum of -1, which NumberPicker
		// rejects.
		picker.setMaxValue(values.size() - 1);
		picker.setDisplayedValues(values.toArray(new String[values.size()]));
		// Every refill starts at the first entry.
		picker.setValue(0);
	}
}
