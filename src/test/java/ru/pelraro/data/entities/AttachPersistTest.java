/*
 * Stores a message content row, two attaches and an attach link through the ORMLite DAOs of the
 * mail database helper. It then reads the content back by its generated id and checks that the
 * attaches and the link come with it. Attaches can be filtered by disposition, and a content built
 * in memory instead of read from the database has an empty attach list.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;

@RunWith(RobolectricTestRunner.class)
public class AttachPersistTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each DAO comes from the helper for the com.my.mailbox.content authority, so all entities
     * share one database.
     */
    private <T> Dao<T, Integer> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    private Attach attach(MailMessageContent content, String partId, Attach.Disposition disposition) {
        Attach attach = new Attach();
        attach.setMessageContent(content);
        attach.setAccount("a@x.ru");
        attach.setPartId(partId);
        attach.setName("file" + partId);
        attach.setContentLength(1536);
        attach.setDisposition(disposition);
        return attach;
    }

    @Test
    public void attachesAreReadBackWithTheirMessage() throws Exception {
        MailMessageContent content = new MailMessageContent();
        content.setId("m1");
        content.setAccountName("a@x.ru");
        // The content is created first, so it has a generated id that the attaches and the link
        // can refer to.
        dao(MailMessageContent.class).create(content);
        dao(Attach.class).create(attach(content, "1", Attach.Disposition.ATTACHMENT));
        dao(Attach.class).create(attach(content, "2", Attach.Disposition.INLINE));
        AttachLink link = new AttachLink();
        link.setMessageContent(content);
        link.setName("big.zip");
        dao(AttachLink.class).create(link);

        // Reads by the generated id, not by the message id m1.
        MailMessageContent read = dao(MailMessageContent.class).queryForId(content.getGeneratedId());
        assertEquals(2, read.getAttachList().size());
        List<Attach> inline = read.getAttachList(Attach.Disposition.INLINE);
        assertEquals(1, inline.size());
        assertEquals("2", inline.get(0).getPartId());
        // The stored content length comes back as the file size in bytes.
        assertEquals(1536, inline.get(0).getFileSizeInBytes());
        assertEquals("big.zip", read.getAttachLinksList().get(0).getFullName());
        // No cloud attachments were stored, so that list is empty rather than null.
        assertTrue(read.getAttachmentsCloud().isEmpty());
    }

    @Test
    public void aMessageNotReadFromTheBaseHasNoAttaches() {
        // A content made with new and never loaded returns an empty list for ATTACHMENT.
        assertTrue(new MailMessageContent().getAttachList(Attach.Disposition.ATTACHMENT).isEmpty());
    }
}
