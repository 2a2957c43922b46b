/*
 * Opens a platform DatePickerDialog. Confirming a day opens a separate TimePickerDialog set to the
 * start's hour and minute, and only that second dialog's confirm reports the moment. The pick is
 * made on a copy of the start Calendar, so the start keeps its values. Cancelling either dialog
 * reports onScheduleCanceled: the day dialog through this fragment's onCancel, the time dialog
 * through its own cancel listener.
 */
package ru.pelraro.ui.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day, then a time of day, starting at the "selected_time" argument (or the initial date).
 * The chosen moment goes to the first fragment of the host that is a {@link Listener} (or to the
 * activity), named by the "default_tab_name" argument; backing out reports a cancel.
 */
public class DateTimePickerDialog extends DialogFragment {

    public interface Listener {

        void onDateTimeSet(Date initialDate, Date selectedDate, String scheduleTypeName);

        void onScheduleAction(String scheduleTypeName);

        void onScheduleCanceled(String scheduleTypeName);
    }

    /**
     * setInitialDate copies the Date, so later changes to the caller's object don't reach this
     * field.
     */
    private Date initialDate = new Date();

    public void setInitialDate(Date initialDate) {
        this.initialDate = new Date(initialDate.getTime());
    }

    /**
     * Gives an empty string when there are no arguments or no "default_tab_name".
     */
    private String getScheduleTypeName() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString("default_tab_name");
        return name == null ? "" : name;
    }

    private Calendar getStartCalendar() {
        Bundle args = getArguments();
        Calendar calendar = Calendar.getInstance();
        // Checks containsKey, so a stored "selected_time" of 0 is taken as the epoch instead of
        // falling back to initialDate.
        calendar.setTimeInMillis(args != null && args.containsKey("selected_time")
                ? args.getLong("selected_time") : initialDate.getTime());
        return calendar;
    }

    private Listener findListener() {
        if (getTargetFragment() instanceof Listener) {
            return (Listener) getTargetFragment();
        }
        // After the target fragment, takes the first Listener among the fragments of the manager
        // this dialog is added to, in list order.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof Listener) {
                return (Listener) fragment;
            }
        }
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar start = getStartCalendar();
        return new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            // Cloned so the time step fills its own Calendar. start keeps its values, and the time
            // dialog's first hour and minute are read from it.
            final Calendar picked = (Calendar) start.clone();
            // set(year, month, day) keeps the start's hour and minute until the time callback
            // replaces them.
            picked.set(year, month, dayOfMonth);
            // Found while the dialog is still added: confirming the day dismisses it.
            final Listener listener = findListener();
            // Shown as a standalone dialog, not through this fragment. Its clock follows the
            // device's 12- or 24-hour setting.
            TimePickerDialog timeDialog = new TimePickerDialog(requireContext(), (timeView, hourOfDay, minute) -> {
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed so the moment lands exactly on the minute,
                // for example 14:30:00.000.
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                if (listener != null) {
                    listener.onDateTimeSet(initialDate, picked.getTime(), getScheduleTypeName());
                }
            }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(requireContext()));
            // A back press on the time dialog is reported here, because the fragment's onCancel
            // only hears the day dialog.
            timeDialog.setOnCancelListener(timeDialogInterface -> {
                if (listener != null) {
                    listener.onScheduleCanceled(getScheduleTypeName());
                }
            });
            timeDialog.show();
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Runs when the day dialog is cancelled. The listener is looked up at this point because no
     * earlier lookup has happened.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Listener listener = findListener();
        if (listener != null) {
            listener.onScheduleCanceled(getScheduleTypeName());
        }
    }
}
