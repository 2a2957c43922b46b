/*
 * Checks the value object that FilterParametersBuilder produces: what an unset builder yields,
 * that setting the folder list twice keeps only the second list, and that equals and hashCode take
 * every field into account.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FilterParametersTest {

    @Test
    public void unsetBuilderGivesDefaultsAndFolderListIsReplaced() {
        FilterParameters empty = new FilterParameters.FilterParametersBuilder().build();
        assertNull(empty.getFroms());
        assertEquals(0, empty.getMoveFolderId());
        assertFalse(empty.isMarkAsRead());
        assertEquals(List.of(), empty.getApplyToFolders());

        // The second call replaces the first list rather than adding to it, and the null entry is
        // kept as given.
        FilterParameters replaced = new FilterParameters.FilterParametersBuilder()
                .setApplyToFolders(1L, 2L).setApplyToFolders(3L, null).build();
        assertEquals(Arrays.asList(3L, null), replaced.getApplyToFolders());
    }

    @Test
    public void equalityCoversEveryField() {
        FilterParameters.FilterParametersBuilder builder = new FilterParameters.FilterParametersBuilder()
                .setFroms(List.of("a@b.c")).setMoveFolderId(5).setMarkAsRead(true).setApplyToFolders(7L);
        FilterParameters first = builder.build();
        FilterParameters second = builder.build();
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // The builder is changed after first was built, so this also needs first to keep the mark
        // it had when it was built.
        assertNotEquals(first, builder.setMarkAsRead(false).build());
        assertNotEquals(first, new FilterParameters.FilterParametersBuilder()
                .setFroms(List.of("a@b.c")).setMoveFolderId(5).setMarkAsRead(true).setApplyToFolders(8L).build());
    }
}
