package ru.pelraro.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    @Test
    public void tabsAreFoundByExactJsName() {
        assertSame(CalendarTab.DayTab.INSTANCE, CalendarTab.Companion.findByJsName("day"));
        assertSame(CalendarTab.NewTaskTab.INSTANCE, CalendarTab.Companion.findByJsName("newTask"));
        assertNull(CalendarTab.Companion.findByJsName("Day"));
        assertNull(CalendarTab.Companion.findByJsName("custom"));
    }

    @Test
    public void tasksTabIsOnlySecondaryAndTitlesComeFromResources() {
        CalendarTab tasks = CalendarTab.Companion.findByJsName("tasks");
        assertFalse(tasks.isPrimary());
        assertTrue(tasks.isSecondary());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.task_center), tasks.getTitle().invoke(context));
    }
}
