/*
 * Checks that BubbleActionSettingsMapper replaces settings it cannot use with fallbacks when
 * building a FastReplyConfig. The stub below answers every getter with a fixed value.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.pelraro.config.BubbleAction;
import ru.pelraro.config.FastReplyConfig;
import ru.pelraro.mailapp.AppSettings;

public class BubbleActionSettingsMapperTest {

    @Test
    public void unsetLinesAndUnknownActionFallBack() {
        // The stub reports every field as set. Its line limit is 0 and its bubble action is
        // "append_fast_edit".
        FastReplyConfig config = new BubbleActionSettingsMapper().map(new AppSettings.Config.Feature() {
            public boolean isAppendModeSet() { return true; }
            public String getBubbleAction() { return "append_fast_edit"; }
            public boolean isEnabledSet() { return true; }
            public boolean isShowHintSet() { return true; }
            public Boolean isEnabledInMail() { return false; }
            public void merge(AppSettings.Config.Feature other) { }
            public Integer getMaxEditLines() { return 0; }
            public boolean isLimitSet() { return true; }
            public boolean isAutoAppendSet() { return true; }
            public Boolean isCleanBtnEnabled() { return true; }
            public Boolean isEnabledInThread() { return true; }
        });
        // The limit of 0 comes out as 3, and the unrecognised action comes out as APPEND.
        assertEquals(new FastReplyConfig(true, false, 3, true, BubbleAction.APPEND), config);
    }
}
