package ru.pelraro.calendar.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a range of days on a month calendar: the first tapped day is the range's start, a later
 * one its end (a day before the start begins a new range). OK hands the range, either end
 * possibly null, to the host activity or the target fragment when it is a DateRangeListener.
 * The arguments may name the first day of the week ("startDayOfWeek").
 */
public class CalendarPickerDialog extends DialogFragment {

    public interface DateRangeListener {
        void onDateRangeSelected(Date from, Date to);
    }

    private Date currentDate = new Date();
    private Date from;
    private Date to;

    public void setCurrentDate(Date date) {
        currentDate = date;
    }

    public void setDateRange(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            from = (Date) savedInstanceState.getSerializable("range_from");
            to = (Date) savedInstanceState.getSerializable("range_to");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("range_from", from);
        outState.putSerializable("range_to", to);
    }

    /**
     * A day tapped while a whole range is set, or before the start, starts a new range.
     */
    public void onDaySelected(Date day) {
        if (from == null || to != null || day.before(from)) {
            from = day;
            to = null;
        } else {
            to = day;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CalendarView calendarView = new CalendarView(requireContext());
        Bundle args = getArguments();
        if (args != null && args.containsKey("startDayOfWeek")) {
            calendarView.setFirstDayOfWeek(args.getInt("startDayOfWeek"));
        }
        calendarView.setDate((from != null ? from : currentDate).getTime(), false, true);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                onDaySelected(calendar.getTime());
            }
        });
        return new AlertDialog.Builder(requireContext())
                .setView(calendarView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliverRange();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void deliverRange() {
        DateRangeListener listener = null;
        if (getTargetFragment() instanceof DateRangeListener) {
            listener = (DateRangeListener) getTargetFragment();
        } else if (getActivity() instanceof DateRangeListener) {
            listener = (DateRangeListener) getActivity();
        }
        if (listener != null) {
            listener.onDateRangeSelected(from, to);
        }
    }
}
