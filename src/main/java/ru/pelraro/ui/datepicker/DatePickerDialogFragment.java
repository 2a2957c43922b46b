/*
 * Builds an AlertDialog in code. It holds a DatePicker and, when the time page is wanted, a
 * 24-hour TimePicker below it, both set from one Calendar. On OK that same Calendar takes the
 * picked day, plus the hour and minute when the time page is shown, and is handed to the listener
 * that findListener returns. The date from setStartDate is the fallback for "selected_time" and is
 * also the first value reported, so it needs setting before the dialog is created. Cancel reports
 * nothing.
 */
package ru.pelraro.ui.datepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day (and, unless "need_time_page" is false, a time of day) starting at "selected_time",
 * not before "min_time_offset". The pick goes to the target fragment, the parent fragment or the
 * activity, whichever is a DatePickerListener, with the start date and the name of the last page.
 */
public class DatePickerDialogFragment extends DialogFragment {

    public interface DatePickerListener {
        void onDateSelected(Date startDate, Date selectedDate, String tabName);
    }

    /**
     * Defaults to the moment the fragment object was made. It isn't stored in the arguments, so a
     * recreated fragment starts from a new Date.
     */
    private Date startDate = new Date();

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments act as an empty bundle, so every key takes its default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean needTimePage = args.getBoolean("need_time_page", true);
        Calendar calendar = Calendar.getInstance();
        // The seconds and milliseconds of the start survive OK. With the time page off, its hour
        // and minute pass through unchanged as well.
        calendar.setTimeInMillis(args.getLong("selected_time", startDate.getTime()));

        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(requireContext());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long minTime = args.getLong("min_time_offset", 0L);
        // Zero, which is the default, or a negative value leaves the picker with no lower bound. A
        // positive value is an epoch-millisecond minimum.
        if (minTime > 0) {
            datePicker.setMinDate(minTime);
        }
        content.addView(datePicker);
        // Created even when it isn't added, so the OK handler can refer to it. It is only read
        // when needTimePage is true.
        TimePicker timePicker = new TimePicker(requireContext());
        if (needTimePage) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        // Without "default_tab_name", the name is "time" when the time page is shown and "date"
        // when it isn't.
        String tabName = args.getString("default_tab_name", needTimePage ? "time" : "date");

        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("header_text_string"))
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Sets only year, month and day, so the time fields from the start calendar
                    // stay.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    if (needTimePage) {
                        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        calendar.set(Calendar.MINUTE, timePicker.getMinute());
                    }
                    DatePickerListener listener = findListener();
                    if (listener != null) {
                        listener.onDateSelected(startDate, calendar.getTime(), tabName);
                    }
                })
                .create();
    }

    /**
     * Tries the target fragment, then the parent fragment, then the activity, and the first that
     * implements DatePickerListener wins. When none does, the pick is dropped.
     */
    private DatePickerListener findListener() {
        Fragment target = getTargetFragment();
        if (target instanceof DatePickerListener) {
            return (DatePickerListener) target;
        }
        if (getParentFragment() instanceof DatePickerListener) {
            return (DatePickerListener) getParentFragment();
        }
        return getActivity() instanceof DatePickerListener ? (DatePickerListener) getActivity() : null;
    }
}
