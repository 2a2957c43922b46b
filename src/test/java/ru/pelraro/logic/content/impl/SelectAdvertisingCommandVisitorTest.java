/*
 * Stores advertising contents tied to ad locations in the Robolectric database, runs the command
 * the visitor builds for a location and sender, and checks which contents it selects. A content's
 * location and sender pattern are written with a raw update once both rows exist. The command runs
 * on a default executor provider, and its result is cast to a common response of contents. One
 * test checks that a location must match in both kind and id. The other checks that a sender
 * pattern may match any part of the sender.
 */
package ru.pelraro.logic.content.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.Advertising;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class SelectAdvertisingCommandVisitorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Advertising.MailListSize size = new Advertising.MailListSize(1080, 1920);

    /**
     * Creates the location first so that its generated id exists, then an empty content, then
     * points the content at the location and sets its sender pattern with raw SQL. Returns the
     * content id.
     */
    private long store(AdLocation location, String senderRegex) throws Exception {
        Dao<AdLocation, Long> locations = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(AdLocation.class);
        Dao<BannersContent, Long> contents = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(BannersContent.class);
        locations.create(location);
        BannersContent content = new BannersContent();
        contents.create(content);
        contents.executeRaw("UPDATE advertising_content SET location = ?, sender_regex = ? WHERE id = ?",
                String.valueOf(location.getId()), senderRegex, String.valueOf(content.getId()));
        return content.getId();
    }

    @SuppressWarnings("unchecked")
    private List<BannersContent> select(AdLocation location, String sender) throws Exception {
        // Only the location, sender and list size are given; the two middle arguments are null in
        // every call here.
        Command<?, ?> command = new SelectAdvertisingCommandVisitor(context).visitBanners(location, null, null, sender, size);
        // The result is cast unchecked to a common response of contents, and its items are
        // returned.
        return ((CommandResult.CommonResponse<BannersContent, Long>) command.execute(new DefaultExecutorProvider()).getOrThrow()).getItems();
    }

    @Test
    public void bannersOfTheRequestedFolderOnly() throws Exception {
        // Folder 3, folder 5 and thread 5 each differ from folder 5 in kind or id except the
        // second, so only that content may come back.
        store(AdLocation.forFolder(3), ".*");
        long shown = store(AdLocation.forFolder(5), ".*");
        store(AdLocation.forThread(5), ".*");

        List<BannersContent> selected = select(AdLocation.forFolder(5), null);

        assertEquals(1, selected.size());
        assertEquals(shown, (long) selected.get(0).getId());
    }

    @Test
    public void senderRegexIsFoundAnywhereInTheSender() throws Exception {
        long shop = store(AdLocation.withType(AdLocation.Type.MESSAGE), "shop");
        store(AdLocation.withType(AdLocation.Type.MESSAGE), "^bank");

        assertEquals(Collections.singletonList(shop), ids(select(AdLocation.withType(AdLocation.Type.MESSAGE), "news@shop.ru")));
    }

    /**
     * Maps contents to their ids in order, for list comparison.
     */
    private static List<Long> ids(List<BannersContent> contents) {
        return contents.stream().map(BannersContent::getId).collect(java.util.stream.Collectors.toList());
    }
}
