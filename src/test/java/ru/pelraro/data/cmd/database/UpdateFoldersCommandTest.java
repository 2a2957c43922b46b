/*
 * Checks that UpdateFoldersCommand stores one FolderGrants entry in the Room table folders_grants.
 * The test runs the command on the default executor and then reads the table back with raw SQL
 * through the Room open helper. It compares the count the command reports, and each stored column,
 * with the values passed to the constructor.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.grants.domain.FolderGrants;
import ru.pelraro.grants.repository.GrantRepository;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.room.RoomDB;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class UpdateFoldersCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesTheGrantsOfASharedFolder() throws Exception {
        // The grants set holds READ and WRITE, and the stored text must list them in that order.
        FolderGrants shared = new FolderGrants(0, "me@x.ru", "owner@x.ru", 7, EnumSet.of(GrantsEnum.READ, GrantsEnum.WRITE));

        int count = new UpdateFoldersCommand(Locator.locate(context, GrantRepository.class), List.of(shared))
                .execute(new DefaultExecutorProvider()).getOrThrow().getCount();

        assertEquals(1, count);
        // A raw query through the open helper shows the stored column encoding itself, not an
        // entity mapped back by Room.
        try (Cursor row = RoomDB.Companion.getDatabase(context).getOpenHelper().getReadableDatabase()
                .query("SELECT `account`, `owner_email`, `folder_id`, `grants` FROM `folders_grants`")) {
            assertTrue(row.moveToFirst());
            assertEquals("me@x.ru", row.getString(0));
            assertEquals("owner@x.ru", row.getString(1));
            assertEquals(7, row.getLong(2));
            // The grant set is stored as one text column holding a JSON array of the enum names.
            assertEquals("[\"READ\",\"WRITE\"]", row.getString(3));
            // The table must hold exactly the one inserted row and nothing else.
            assertFalse(row.moveToNext());
        }
    }
}
