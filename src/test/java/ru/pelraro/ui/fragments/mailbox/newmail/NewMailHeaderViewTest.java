package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMailHeaderViewTest {

    @Test
    public void tappingTheCombinedFieldShowsCopyAndBlindCopy() {
        Context context = RuntimeEnvironment.getApplication();
        NewMailHeaderView header = new NewMailHeaderView(context);
        View cc = field(header, context, 2);
        View bcc = field(header, context, 3);
        View ccBcc = field(header, context, 4);
        header.setupCopyField(2);
        header.setupBlindCopyField(3);
        header.setupCopyBlindCopyField(4);
        header.init();
        assertEquals(View.GONE, cc.getVisibility());
        assertEquals(View.VISIBLE, ccBcc.getVisibility());

        ccBcc.performClick();

        assertTrue(header.isCcBccVisible());
        assertEquals(View.VISIBLE, cc.getVisibility());
        assertEquals(View.VISIBLE, bcc.getVisibility());
        assertEquals(View.GONE, ccBcc.getVisibility());
    }

    private static View field(NewMailHeaderView header, Context context, int id) {
        View view = new View(context);
        view.setId(id);
        header.addView(view);
        return view;
    }
}
