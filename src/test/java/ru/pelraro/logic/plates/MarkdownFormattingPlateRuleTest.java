/*
 * Checks that MarkdownFormattingPlateRule compiles a plate's markdown texts, including ${...}
 * variables, into formatted text stored back on the CustomPlateInfo. It also checks that markup
 * the rule cannot resolve, or no text at all, makes the plate not applicable.
 */
package ru.pelraro.logic.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.setup.MarkdownSetup;

@RunWith(RobolectricTestRunner.class)
public class MarkdownFormattingPlateRuleTest {

    private final MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();

    private static CustomPlateInfo.TextInfo text(String value) {
        CustomPlateInfo.TextInfo info = new CustomPlateInfo.TextInfo();
        info.setText(value);
        return info;
    }

    @Test
    public void textsAreCompiledAndBadMarkupOrNoTextRejectsThePlate() {
        // The markdown setup is applied to the application before any rule is checked.
        new MarkdownSetup().apply2(app);
        CustomPlateInfo info = new CustomPlateInfo();
        info.setHeader(text("**Widget**: ${/package/ru.example.absent/installed}"));
        info.setAvatar("plain");
        assertTrue(new MarkdownFormattingPlateRule(info).isApplicable(app));
        // isApplicable writes its result into the header: the bold markup becomes <b> tags and the
        // variable for an absent package reads false.
        assertEquals("<b>Widget</b>: false", info.getHeader().getFormattedText());

        // An unresolved variable in the body text is enough to reject the whole plate.
        info.setText(text("${/unknown}"));
        assertFalse(new MarkdownFormattingPlateRule(info).isApplicable(app));
        // An info with no texts set is rejected as well.
        assertFalse(new MarkdownFormattingPlateRule(new CustomPlateInfo()).isApplicable(app));
    }
}
