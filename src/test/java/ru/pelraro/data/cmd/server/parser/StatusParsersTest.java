/*
 * Checks MailBoxFolderParser and MailThreadParser on JSON arrays shaped as the server sends them.
 * The folder parser stamps each folder with the account given to its constructor, renames the
 * folder INBOX with id 0 to Inbox, and marks a folder that has a parent as a subfolder. The thread
 * parser lets a thread's representation be looked up by folder id, turns the seconds date into a
 * Date, and maps smart_reply to a SmartReplyState.
 */
package ru.pelraro.data.cmd.server.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.util.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StatusParsersTest {

    @Test
    public void foldersGetTheAccountAndTheIncomingFolderTheAppsName() throws Exception {
        JSONArray json = new JSONArray("[{\"id\":0,\"name\":\"INBOX\",\"messages_total\":5,\"messages_unread\":2},"
                + "{\"id\":7,\"name\":\"Work\",\"parent\":0,\"security\":true}]");
        List<MailBoxFolder> folders = new MailBoxFolderParser(
                new AppContextHolder(RuntimeEnvironment.getApplication()), "a@b.c").parse(json);

        // The server name INBOX comes out as Inbox, while Work keeps its name.
        assertEquals("Inbox", folders.get(0).getName());
        assertEquals("a@b.c", folders.get(0).getAccountName());
        // messages_unread gives the unread count; messages_total is not checked here.
        assertEquals(2, folders.get(0).getUnreadMessagesCount());
        assertFalse(folders.get(0).isSubFolder());
        assertEquals("Work", folders.get(1).getName());
        assertTrue(folders.get(1).isSubFolder());
        // security set to true marks the folder as access restricted.
        assertTrue(folders.get(1).isAccessRestricted());
    }

    @Test
    public void aThreadHasItsFolderRepresentationWithTheDateInMillis() throws Exception {
        JSONArray json = new JSONArray("[{\"id\":\"t1\",\"folder\":0,\"last_message_id\":\"m9\",\"date\":1600000000,"
                + "\"unread\":true,\"subject\":\"Hi\"},{\"id\":\"t2\",\"folder\":3,\"last_message_id\":\"m2\","
                + "\"date\":1,\"smart_reply\":true}]");
        List<MailThread> threads = new MailThreadParser("a@b.c").parse(json);

        MailThreadRepresentation first = threads.get(0).getRepresentationByFolder(0);
        assertEquals("m9", first.getLastMessageId());
        // Dates arrive in seconds and are multiplied by 1000: 1600000000 becomes 1600000000000 ms.
        assertEquals(1600000000000L, first.getDate().getTime());
        assertTrue(first.isUnread());
        // A thread without smart_reply stays UNSET, and smart_reply set to true gives
        // WITH_SMART_REPLY.
        assertEquals(MailThread.SmartReplyState.UNSET, threads.get(0).getSmartReplyState());
        assertEquals(MailThread.SmartReplyState.WITH_SMART_REPLY, threads.get(1).getSmartReplyState());
    }
}
