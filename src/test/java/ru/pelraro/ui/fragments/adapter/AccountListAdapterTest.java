/*
 * Tests the accounts popup adapter and the account strip adapter with the same two profiles. A
 * shared callback records the login of each tapped profile, and bind creates and binds a holder
 * for one position so its item view can be checked directly.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.design.DesignProvider;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.ui.popup.accs.AccountsPopupAdapter;

@RunWith(RobolectricTestRunner.class)
public class AccountListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> clicked = new ArrayList<>();
    private final BannerActionCallback<MailboxProfile> callback = new BannerActionCallback<MailboxProfile>() {
        public void onItemClicked(MailboxProfile item, View view) {
            clicked.add(item.getLogin());
        }

        public void onItemLongClicked(MailboxProfile item, View view) {
        }
    };
    /**
     * Two wrapped profiles; the second one is made active in the popup test.
     */
    private final List<ProfileWrapper> accounts = Arrays.asList(
            new ProfileWrapper(new MailboxProfile("a@x.ru"), 0), new ProfileWrapper(new MailboxProfile("b@x.ru"), 3));

    /**
     * The view type is taken from the adapter for that position, so header and account rows get
     * matching holders; the FrameLayout is only a parent for inflation.
     */
    private RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void popupMarksTheActiveAccountAndReportsTaps() {
        AccountsPopupAdapter adapter = new AccountsPopupAdapter(context, callback);
        adapter.replaceAccounts(accounts, "b@x.ru", 0);

        View item = bind(adapter, 1).itemView;
        assertEquals("b@x.ru", item.getTag(R.id.tag_account_login));
        assertTrue(item.isSelected());
        assertEquals(1, adapter.getActiveAccountIndex());
        item.performClick();
        assertEquals(Arrays.asList("b@x.ru"), clicked);
    }

    @Test
    public void stripStartsWithTheAddAccountButton() {
        final int[] addClicks = {0};
        // Theming is off and no theme manager is given; the last argument counts taps on the
        // add-account button.
        AccountListAdapter adapter = new AccountListAdapter(context, new DesignProvider() {
            public boolean isThemeEnabled() {
                return false;
            }

            public ThemeManager getThemeManager() {
                return null;
            }
        }, callback, () -> addClicks[0]++);
        adapter.replaceAccounts(accounts, "a@x.ru", 0);

        // Three rows: the add button at position 0 plus the two accounts, which shifts each
        // account one position down.
        assertEquals(3, adapter.getItemCount());
        View add = bind(adapter, 0).itemView;
        assertEquals("plus_button_tag", add.getTag(R.id.tag_account_login));
        // The tap goes to the inner add_account_container, which is expected to start the add
        // action.
        add.findViewById(R.id.add_account_container).performClick();
        assertEquals(1, addClicks[0]);
        assertEquals("a@x.ru", bind(adapter, 1).itemView.getTag(R.id.tag_account_login));
    }
}
