package ru.pelraro.data.cmd.database.references;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.pelraro.data.cmd.database.DaoProvider;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;

@RunWith(RobolectricTestRunner.class)
public class LoadEntitiesFromReferencesDbCmdTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every DAO, whatever the entity class, comes from the same mailbox content database helper,
     * and checked exceptions become IllegalStateException.
     */
    private final DaoProvider daoProvider = new DaoProvider() {
        @Override
        public <T, ID> Dao<T, ID> getDao(Class<T> entityClass) {
            try {
                return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(entityClass);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    };

    private void reference(String messageId, String sortToken) throws Exception {
        daoProvider.<MailEntityReference, Integer>getDao(MailEntityReference.class).create(new MailEntityReference(0, "r@x.ru",
                MailEntityContainerType.FOLDER, "5", MailEntityType.MESSAGE, messageId, sortToken));
    }

    /**
     * The attachment count is stored on the message. The attachment test sets it to 1 for the one
     * letter that has an Attach row.
     */
    private void message(String messageId, int attachmentsCount) throws Exception {
        MailMessage message = new MailMessage();
        message.setId(messageId);
        message.setAccountName("r@x.ru");
        message.setFolderId(5);
        message.setAttachmentsCount(attachmentsCount);
        daoProvider.<MailMessage, Integer>getDao(MailMessage.class).create(message);
    }

    @Test
    public void folderPageResolvesMessagesAndDropsDanglingReferences() throws Exception {
        message("m1", 0);
        reference("m1", "2");
        // The reference "gone" has no matching message row.
        reference("gone", "1");

        // The two tests call this with the same arguments except the last flag, which is false
        // here.
        List<MailItem2<?>> entities = new LoadEntitiesFromReferencesDbCmd(daoProvider, context)
                .getEntitiesInFolderFromReferences("r@x.ru", 5, 0, 10, false, false);

        assertEquals(1, entities.size());
        assertEquals("m1", entities.get(0).getId());
        // The dangling reference is removed from the table, not just filtered out of the returned
        // list.
        assertEquals(0, daoProvider.getDao(MailEntityReference.class).queryBuilder().where().eq("entity_id", "gone").countOf());
    }

    @Test
    public void folderPageWithAttachesReadsTheLettersStoredFiles() throws Exception {
        message("m2", 1);
        // The content row uses the same id and account as the message, and the Attach links to it
        // through setMessageContent.
        MailMessageContent content = new MailMessageContent();
        content.setId("m2");
        content.setAccountName("r@x.ru");
        daoProvider.<MailMessageContent, Integer>getDao(MailMessageContent.class).create(content);
        Attach attach = new Attach();
        attach.setPartId("1");
        attach.setAccount("r@x.ru");
        attach.setName("report.pdf");
        attach.setMessageContent(content);
        daoProvider.<Attach, Integer>getDao(Attach.class).create(attach);
        reference("m2", "1");

        // With the last flag true, the loaded item must carry the attachment stored under its
        // content.
        List<MailItem2<?>> entities = new LoadEntitiesFromReferencesDbCmd(daoProvider, context)
                .getEntitiesInFolderFromReferences("r@x.ru", 5, 0, 10, false, true);

        // The attachment, stored with name "report.pdf", is expected to report that same full
        // name.
        assertEquals("report.pdf", ((MailItem<?>) entities.get(0)).getAttaches().get(0).getFullName());
    }
}
