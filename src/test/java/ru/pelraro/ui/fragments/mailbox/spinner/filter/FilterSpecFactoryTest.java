/*
 * Checks the specs FilterSpecFactory gives for the all and flagged filters. The factory is built
 * with a null argument, which these two methods run without.
 */
package ru.pelraro.ui.fragments.mailbox.spinner.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.my.mail.R;

import org.junit.Test;

import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory;
import ru.pelraro.ui.fragments.mailbox.v3.spinner.FolderWithSubtitleSpinnerItem;

public class FilterSpecFactoryTest {

    private final FilterSpecProvider provider = new FilterSpecFactory(null);

    @Test
    public void allHasNoSearchAndNoEmptyMessage() {
        FilterSpec all = provider.all();
        assertNull(all.getSearchFactory());
        // 0 here means no resource for an empty-list message.
        assertEquals(0, all.getEmptyMessageResId());
        assertEquals(R.string.filter_all, all.getTitleResId());
    }

    @Test
    public void flaggedSearchesFlagsUnderASubtitledItem() {
        FilterSpec flagged = provider.flagged();
        assertTrue(flagged.getSearchFactory() instanceof FlagFilterFactory);
        assertTrue(flagged.getSource() instanceof FolderWithSubtitleSpinnerItem);
        assertEquals(R.string.filter_no_messages_flagged, flagged.getEmptyMessageResId());
        // each call builds a new spec
        assertTrue(provider.flagged() != flagged);
    }
}
