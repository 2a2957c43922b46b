/*
 * Shows DatePickerDialogFragment over a host activity and presses its positive button. It then
 * checks that the host, as the fragment's DatePickerListener, got exactly one callback carrying
 * the start date, the picked time and the tab name. The host records each callback as a string, so
 * the whole sequence compares with one assertEquals.
 */
package ru.pelraro.ui.datepicker;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogFragmentTest {

    public static class Host extends AppCompatActivity implements DatePickerDialogFragment.DatePickerListener {
        final List<String> picks = new ArrayList<>();

        @Override
        public void onDateSelected(Date startDate, Date selectedDate, String tabName) {
            picks.add(startDate.getTime() + " " + selectedDate.getTime() + " " + tabName);
        }
    }

    @Test
    public void aDayPickedWithoutTimePageGoesToTheHostWithTheStartDate() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setTheme(R.style.Theme_AppCompat_Light);
        // The deprecated Date constructor counts the year from 1900 and the month from zero, in
        // the local time zone. Only its millisecond value is compared.
        long selected = new Date(124, 4, 17, 9, 30).getTime();
        DatePickerDialogFragment picker = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("need_time_page", false);
        args.putLong("selected_time", selected);
        picker.setArguments(args);
        // A start of 5 ms after the epoch makes the first number in the expected string easy to
        // spot.
        picker.setStartDate(new Date(5L));
        picker.show(host.getSupportFragmentManager(), "CALENDAR_SELECT_DATE_DLG");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // List.toString wraps the single record in brackets, so any second callback would add an
        // entry and fail the match.
        assertEquals("[5 " + selected + " date]", host.picks.toString());
    }
}
