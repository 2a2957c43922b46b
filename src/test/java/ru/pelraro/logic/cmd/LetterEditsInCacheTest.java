package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

/**
 * The selection's letter edits in the cache: the lists read the letters through the DAO's object
 * cache (CommonDataManager turns it on), so an edit must reach the cached letters too.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterEditsInCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BaseMailboxContext mailbox = new BaseMailboxContext(new MailboxProfile("m@x.ru"));
    private Dao<MailMessage, Object> letters;

    @Before
    public void setUp() throws Exception {
        letters = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(MailMessage.class);
        letters.setObjectCache(true);
        MailMessage letter = new MailMessage();
        letter.setId("7");
        letter.setAccountName("m@x.ru");
        letter.setFolderId(0L);
        letter.setUnread(true);
        letters.create(letter);
        // The list has read it: it stands in the object cache.
        letters.queryForAll();
    }

    private MailMessage stored() throws Exception {
        return letters.queryBuilder().where().eq(MailMessage.COL_NAME_ID, "7").queryForFirst();
    }

    @Test
    public void markReadIsSeenByTheNextRead() throws Exception {
        new MarkMessagesCommand(context, mailbox, MarkOperation.UNREAD_UNSET, new String[]{"7"})
                .execute(new DefaultExecutorProvider()).getOrThrow();

        assertFalse(stored().isUnread());
    }

    @Test
    public void moveIsSeenByTheNextReadEvenWhenTheServerRefuses() throws Exception {
        // No server answers here: the move stands in the cache, its server request fails.
        new MoveMessagesCommand(context, mailbox, null, 500002L, 4, new String[]{"7"})
                .execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(500002L, stored().getFolderId());
    }
}
