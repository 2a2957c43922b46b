/*
 * Checks how category names map to categories, and which categories carry transaction info.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.logic.content.MailItemTransactionCategory;

public class TransactionCategoriesMapperTest {

    @Test
    public void eachNameGivesOneCategoryUnknownOnesNoCategories() {
        // "Order" gives ORDER, so names match regardless of case. The unknown "gifts" gives
        // NO_CATEGORIES and is not dropped, so the output has one entry per name.
        assertEquals(Arrays.asList(MailItemTransactionCategory.FINANCE, MailItemTransactionCategory.ORDER,
                        MailItemTransactionCategory.NO_CATEGORIES),
                new TransactionCategoriesMapper().toTransactionCategories(Arrays.asList("finance", "Order", "gifts")));
    }

    @Test
    public void onlyTransactionCategoriesCarryInfo() {
        assertEquals("travel", MailItemTransactionCategory.TRAVEL.getTransactionInfo().getCategoryName());
        // A non-transaction category, and the category returned for a null name, carry no
        // transaction info.
        assertNull(MailItemTransactionCategory.NEWS_LETTER.getTransactionInfo());
        assertNull(MailItemTransactionCategory.from(null).getTransactionInfo());
    }
}
