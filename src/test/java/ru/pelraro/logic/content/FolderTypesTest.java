/*
 * Pins the fixed folder ids that FolderTypes and MetaThreadCategory recognize. Each predicate is
 * true for its own id and false for another system folder's id. foldersWithoutAllMail filters a
 * folder list by id.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.pelraro.data.entities.MailBoxFolder;

public class FolderTypesTest {

    @Test
    public void fixedIdsNameTheSystemFolders() {
        assertTrue(FolderTypes.isIncoming(0L));
        assertTrue(FolderTypes.isSpam(950L));
        assertTrue(FolderTypes.isTrash(500002L));
        assertTrue(FolderTypes.isAllMail(500009L));
        assertFalse(FolderTypes.isTrash(950L));
        assertFalse(FolderTypes.isSpam(500002L));
    }

    @Test
    public void metaFoldersAreTheThreeCategoryFolders() {
        // The meta-folder check accepts 500011 and 500013 but not the all-mail id 500009.
        assertTrue(FolderTypes.isMetaFolder(500011L));
        assertTrue(FolderTypes.isMetaFolder(500013L));
        assertFalse(FolderTypes.isMetaFolder(500009L));
        assertEquals(MetaThreadCategory.MAILINGS, MetaThreadCategory.from(500012L));
        // An id outside the category folders has no category, so from returns null rather than a
        // default value.
        assertEquals(null, MetaThreadCategory.from(0L));
    }

    @Test
    public void foldersWithoutAllMailDropsOnlyAllMail() {
        MailBoxFolder inbox = new MailBoxFolder();
        inbox.setId(0L);
        MailBoxFolder allMail = new MailBoxFolder();
        allMail.setId(500009L);
        // Only the all-mail folder is dropped. The comparison uses list equals, so the inbox must
        // also keep its place.
        List<MailBoxFolder> left = FolderTypes.foldersWithoutAllMail(Arrays.asList(inbox, allMail));
        assertEquals(Arrays.asList(inbox), left);
    }
}
