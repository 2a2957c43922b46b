/*
 * Checks CategoryFactory.createViewModel on a header stub: a transaction category such as ORDER is
 * carried into the view model, and NO_CATEGORIES gives a model equal to
 * CategoryViewModel.noCategory for the context.
 */
package ru.pelraro.category;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

@RunWith(RobolectricTestRunner.class)
public class CategoryFactoryTest {

    @Test
    public void transactionCategoryWinsAndNoneFallsBackToNoCategory() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(MailItemTransactionCategory.ORDER, CategoryFactory.createViewModel(
                header(MailItemTransactionCategory.ORDER), context).getTransactionCategory());
        // This compares with equals, so it relies on the two view models being equal, not on their
        // being the same object.
        assertEquals(CategoryViewModel.noCategory(context), CategoryFactory.createViewModel(
                header(MailItemTransactionCategory.NO_CATEGORIES), context));
    }

    /**
     * Builds a HeaderInfo whose only varying answer is getMailCategory; the rest are fixed
     * dummies: message id "1", zero folder and time, null strings and no intent.
     */
    private static HeaderInfo header(final MailItemTransactionCategory category) {
        return new HeaderInfo() {
            public String getMailMessageId() { return "1"; }
            public long getFolderId() { return 0L; }
            public String getAccountName() { return null; }
            public String getThreadId() { return null; }
            public String getSubject() { return null; }
            public String getFrom() { return null; }
            public String getTo() { return null; }
            public String getCc() { return null; }
            public long getTime() { return 0L; }
            public long getReminderTime() { return -1L; }
            public boolean isNew() { return false; }
            public boolean isFlagged() { return false; }
            public boolean isNewsletter() { return false; }
            public MailItemTransactionCategory getMailCategory() { return category; }
            public String getMailPaymentsMeta() { return null; }
            // The stub says it is comparable with a mail message and holds a single message.
            public boolean isComparableWithMailMessage() { return true; }
            public boolean hasMultipleMessages() { return false; }
            public Intent getViewActivityIntent(Context context) { return null; }
            // The Parcelable methods are stubs: nothing is written, so the header cannot be
            // restored from a parcel.
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel dest, int flags) { }
        };
    }
}
