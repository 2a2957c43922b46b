/*
 * Checks FolderMoveAdapter, which binds MailBoxFolder rows with a name, a folder-kind tag and a
 * position tag. It disables folders whose ids were passed to its constructor. The file also checks
 * FolderHelper.getFolderPadding, which indents nested folders. folder builds a MailBoxFolder with
 * only an id and a name.
 */
package ru.pelraro.ui.fragments.adapter.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import ru.pelraro.data.entities.MailBoxFolder;

@RunWith(RobolectricTestRunner.class)
public class FolderMoveAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static MailBoxFolder folder(long id, String name) {
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(id);
        folder.setName(name);
        return folder;
    }

    @Test
    public void bindsRowsAndDisablesTheListedFolders() {
        // The list holds the ids to disable, and 950 matches the Spam folder set below.
        FolderMoveAdapter adapter = new FolderMoveAdapter(context, Collections.singletonList(950L));
        adapter.setItems(Arrays.asList(folder(0, "Inbox"), folder(950, "Spam"), folder(7, "Work"), folder(500001, "Drafts")));

        View spam = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("Spam", ((TextView) spam.findViewById(R.id.text)).getText().toString());
        // Each row carries a string resource under R.id.folder_tag_key that marks the kind of
        // folder. Spam gets the spam tag here and Work the usual tag below.
        assertEquals(context.getString(R.string.tag_spam_folder), spam.getTag(R.id.folder_tag_key));
        // The row's adapter position is stored under R.id.folder_list.
        assertEquals(1, spam.getTag(R.id.folder_list));
        // Spam's id is in the list, so its view is disabled. Work's id is not, so position 2 stays
        // enabled.
        assertFalse(spam.isEnabled());

        View work = adapter.getView(2, null, new FrameLayout(context));
        assertEquals(context.getString(R.string.tag_usual_folder), work.getTag(R.id.folder_tag_key));
        assertTrue(adapter.isEnabled(2));
        // 500001 is the drafts folder, whose letters the read screens open in the editor.
        assertEquals(context.getString(R.string.tag_drafts_folder), adapter.getView(3, null, new FrameLayout(context)).getTag(R.id.folder_tag_key));
    }

    @Test
    public void nestedFoldersAreIndentedUpToTheNestingIndent() {
        // The base is read rounded to pixels and the step is cut to an int, which gives the
        // expected sums.
        int base = context.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        int step = (int) context.getResources().getDimension(R.dimen.subfolder_padding);
        // Depth 1 with 5 adds one step to the base. 3 with 0 adds none, so the third argument can
        // cancel the indent.
        assertEquals(base + step, FolderHelper.getFolderPadding(context.getResources(), 1, 5));
        assertEquals(base, FolderHelper.getFolderPadding(context.getResources(), 3, 0));
    }
}
