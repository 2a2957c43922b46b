/*
 * Drives EmailActionPopupWindow against a configuration proxy registered through Locator. It reads
 * the popup's list rows for their captions, tags and ids, then clicks the send, search and mute
 * rows. Each click is checked for what reaches the listener. Send receives the full quoted display
 * form, while search and mute receive the bare address.
 */
package ru.pelraro.ui.fragments.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class EmailActionPopupWindowTest {

    @Test
    public void listsItsActionsAndHandsTheAddressToTheChosenOne() {
        Context context = RuntimeEnvironment.getApplication();
        // A configuration that enables muting (every boolean it is asked for is true).
        Configuration configuration = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        // Registering on the application's Locator lets the popup find the all-true proxy
        // configuration, which is what makes the fourth mute row appear.
        Locator.from(context).register(ConfigurationRepository.class, new ConfigurationRepository() {
            @Override
            public Configuration getConfiguration() {
                return configuration;
            }
        });
        // Each listener call is recorded as text in call order, so the asserts can check both the
        // argument and the sequence.
        List<String> calls = new ArrayList<>();
        // The first argument is the bare address and the fourth is the quoted display form; only
        // the send action is expected to receive the quoted form.
        AddressViewModel address = new AddressViewModel("a@b.ru", "A", "A", "\"A\" <a@b.ru>", true);
        EmailActionPopupWindow popup = new EmailActionPopupWindow(context, address,
                new EmailActionPopupWindow.EmailActionListener() {
                    @Override public void onCopyEmail(String email) { calls.add("copy " + email); }
                    @Override public void onSendMail(String token) { calls.add("send " + token); }
                    @Override public void onSearchMails(String email) { calls.add("find " + email); }
                    @Override public void onMuteAddress(String email, boolean mute) { calls.add("mute " + email + " " + mute); }
                });

        // The popup's content view is a ListView, and its adapter's getView builds rows directly
        // without any layout pass.
        ListView list = (ListView) popup.getContentView();
        TextView send = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Copy address", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Write a letter", send.getText().toString());
        assertEquals("email_send", send.getTag());
        // The item at position 1 reports id 1, the value the send row carries.
        assertEquals(1, ((EmailActionPopupWindow.EmailActionItem) list.getAdapter().getItem(1)).getId());

        // The clicks run in the order send, search, mute, which fixes their indices in calls as 0,
        // 1 and 2.
        list.performItemClick(send, 1, 1);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // A muted address offers unmute; the click asks for the opposite state.
        assertEquals(4, list.getAdapter().getCount());
        TextView mute = (TextView) list.getAdapter().getView(3, null, list);
        assertEquals("Unmute address", mute.getText().toString());
        list.performItemClick(mute, 3, 3);
        assertEquals("mute a@b.ru false", calls.get(2));
        assertEquals("send \"A\" <a@b.ru>", calls.get(0));
        assertEquals("find a@b.ru", calls.get(1));
    }
}
