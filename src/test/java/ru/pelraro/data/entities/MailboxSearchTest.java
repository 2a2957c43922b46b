/*
 * Checks that a MailboxSearch built with its Builder is not affected by later changes to the Date
 * passed in. It also checks that a Parcel round trip keeps both its criteria and its server item
 * count.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import ru.pelraro.logic.content.MailItemTransactionCategory;

@RunWith(RobolectricTestRunner.class)
public class MailboxSearchTest {

    @Test
    public void searchKeepsItsOwnDatesAndTravelsThroughAParcel() {
        Date begin = new Date(1000L);
        MailboxSearch search = new MailboxSearch.Builder().setFrom("s@y.ru").setBeginDate(begin).setUnread(true)
                .setTransactionCategory(MailItemTransactionCategory.NEWS_LETTER).build();
        // Moving the caller's Date to 5000 after build must leave the search at 1000, so the
        // search holds its own copy of the date.
        begin.setTime(5000L);
        assertEquals(1000L, search.getBeginDate().getTime());

        search.setServerItemsCount(7);
        Parcel parcel = Parcel.obtain();
        search.writeToParcel(parcel, 0);
        // Rewinding to 0 lets createFromParcel read from where writeToParcel began.
        parcel.setDataPosition(0);
        MailboxSearch copy = MailboxSearch.CREATOR.createFromParcel(parcel);
        assertEquals(search, copy);
        assertEquals(7, copy.getServerItemsCount());
        // A search built from the same sender alone is not equal, so equality depends on more than
        // the sender.
        assertNotEquals(search, MailboxSearch.createSearchForFrom("s@y.ru"));
    }
}
