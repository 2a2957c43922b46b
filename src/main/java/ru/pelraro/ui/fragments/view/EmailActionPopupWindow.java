/*
 * Shows a popup list of actions for one e-mail address and routes the chosen one to an
 * EmailActionListener. The item list is built once at construction from the address and the app
 * configuration. Each item carries an EmailActionType, and the click listener switches on that
 * type. It calls the matching listener method with the address's e-mail or RFC 822 token, then
 * dismisses the popup.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.dialogs.DialogActionItem;

public class EmailActionPopupWindow extends ItemListPopupWindow<EmailActionPopupWindow.EmailActionItem> {

    public interface EmailActionListener {

        void onCopyEmail(String email);

        void onSendMail(String rfc822Token);

        void onSearchMails(String email);

        void onMuteAddress(String email, boolean mute);

    }

    public static class EmailActionItem implements DialogActionItem {

        private final EmailActionType type;
        private final int stringRes;
        private final int tagRes;

        public EmailActionType getType() {
            return type;
        }

        @Override
        public int getId() {
            // Ids follow enum declaration order, so COPY_EMAIL is 0 and MUTE_ADDRESS is 3 whether
            // or not the mute entry is in the list.
            return type.ordinal();
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public String getTag(Context context) {
            return context.getResources().getString(tagRes);
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(stringRes);
        }

        private EmailActionItem(EmailActionType type, int stringRes, int tagRes) {
            this.type = type;
            this.stringRes = stringRes;
            this.tagRes = tagRes;
        }

    }

    private enum EmailActionType {
        COPY_EMAIL,
        SEND_MAIL,
        SEARCH_MAILS,
        MUTE_ADDRESS
    }

    private final AddressViewModel address;
    private final EmailActionListener listener;

    public EmailActionPopupWindow(Context context, AddressViewModel address, EmailActionListener listener) {
        // The action list comes from a static method because instance fields cannot be used before
        // super() returns. address and listener are assigned afterwards, which is enough because
        // the click listener reads them only when an item is clicked.
        super(context, buildActions(context, address), null);
        setItemClickListener(new EmailItemClickListener());

        this.address = address;
        this.listener = listener;
    }

    private static List<EmailActionItem> buildActions(Context context, AddressViewModel address) {
        List<EmailActionItem> result = new ArrayList<>();
        result.add(new EmailActionItem(EmailActionType.COPY_EMAIL,
                R.string.action_email_copy, R.string.tag_action_email_copy));
        result.add(new EmailActionItem(EmailActionType.SEND_MAIL,
                R.string.action_email_send, R.string.tag_action_email_send));
        result.add(new EmailActionItem(EmailActionType.SEARCH_MAILS,
                R.string.action_email_find, R.string.tag_action_email_find));

        // The mute entry exists only when the configuration enables it. Its label reflects the
        // muted state at the moment the popup is built, so an already muted address shows the
        // unmute text.
        if (ConfigurationRepository.from(context).getConfiguration().isMuteAddressEnabled()) {
            int muteString = address.isMuted() ? R.string.action_email_unmute : R.string.action_email_mute;
            result.add(new EmailActionItem(EmailActionType.MUTE_ADDRESS,
                    muteString, R.string.tag_action_email_mute));
        }
        return result;
    }

    private final class EmailItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final EmailActionItem item = (EmailActionItem) parent.getItemAtPosition(position);
            switch (item.getType()) {
                case COPY_EMAIL:
                    listener.onCopyEmail(address.getEmail());
                    break;
                case SEND_MAIL:
                    listener.onSendMail(address.getRfc822Token());
                    break;
                case SEARCH_MAILS:
                    listener.onSearchMails(address.getEmail());
                    break;
                case MUTE_ADDRESS:
                    // Passes the inverse of the current muted state as the requested state. For a
                    // muted address this is false, which matches the unmute label chosen in
                    // buildActions.
                    listener.onMuteAddress(address.getEmail(), !address.isMuted());
                    break;
                default:
                    throw new IllegalArgumentException("unexpected case");
            }
            // Each handled case closes the popup after notifying the listener; the default case
            // throws before reaching this line.
            dismiss();
        }
    }

}
