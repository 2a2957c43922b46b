/*
 * Tests two terms-consent controllers under Robolectric against a fake presenter that records what
 * reaches it. One test builds TermsControllerNew over a bare TextView and checks that the text it
 * sets contains the button label and carries two clickable spans, each reporting a different link.
 * The other gives TermsController a container holding a checkbox and a text view, then checks how
 * showing, hiding and checking the box drive the presenter's confirmed flag.
 */
package com.vk.auth.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up terms: the consent text names the pressed button and routes its two links to the presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsControllersTest {

    /**
     * Link clicks are stored as plain names, so the assertions can check which callbacks ran.
     * Confirmation lives in a field that the tests read directly.
     */
    private static class Presenter implements TermsPresenter {
        final List<String> clicks = new ArrayList<>();
        boolean confirmed;
        @Override public boolean getTermsAreConfirmed() { return confirmed; }
        @Override public void setTermsAreConfirmed(boolean value) { confirmed = value; }
        @Override public void onTermsLinkClick() { clicks.add("terms"); }
        @Override public void onPrivacyLinkCLick() { clicks.add("privacy"); }
    }

    @Test
    public void linksGoToPresenter() {
        Presenter presenter = new Presenter();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // The controller object is dropped right away, so its work can only be seen in the text it
        // has set on the view.
        new TermsControllerNew(presenter, view, "Continue", true, 0);

        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString(), text.toString().contains("Continue"));
        // The range from 0 to the full length counts spans anywhere in the text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Every span is clicked. With exactly two spans, the checks below pass only if the two go
        // to different callbacks; two clicks on the same callback would leave one name missing.
        for (ClickableSpan link : links) {
            link.onClick(view);
        }
        assertEquals(2, presenter.clicks.size());
        assertTrue(presenter.clicks.contains("terms") && presenter.clicks.contains("privacy"));
    }

    @Test
    public void hiddenTermsCountAsConfirmedUntilShownAgain() {
        Presenter presenter = new Presenter();
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        CheckBox checkBox = new CheckBox(container.getContext());
        // The controller only receives the container, so both child views carry the shared ids
        // that it can find them by.
        checkBox.setId(com.vk.auth.common.R.id.terms_checkbox);
        TextView text = new TextView(container.getContext());
        text.setId(com.vk.auth.common.R.id.terms_text);
        container.addView(checkBox);
        container.addView(text);
        TermsController controller = new TermsController(presenter, container);

        // Hiding the terms marks them as confirmed even though the checkbox was never checked.
        controller.setVisibility(false);
        assertTrue(presenter.confirmed);
        // Showing them again takes confirmation back to the unchecked box's state, which is false.
        controller.setVisibility(true);
        assertEquals(false, presenter.confirmed);
        // Checking the box updates the presenter with no call on the controller, so the controller
        // listens to the checkbox.
        checkBox.setChecked(true);
        assertTrue(presenter.confirmed);
    }
}
