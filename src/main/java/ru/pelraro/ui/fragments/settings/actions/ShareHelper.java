/*
 * Starts sharing flows from a stored Context. shareText sends a plain-text ACTION_SEND intent
 * carrying a generic sharing message. shareViaEmail and shareViaSms both open
 * RegShareEmailActivity with a layout id, a message template and a set of label extras.
 */
package ru.pelraro.ui.fragments.settings.actions;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import ru.pelraro.ui.registration.RegShareEmailActivity;

public class ShareHelper {
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * The extra keys are themselves string resources, so the receiving activity must look them up
     * with the same resource keys.
     */
    private void putShareExtras(Intent intent) {
        intent.putExtra(getContext().getString(R.string.extra_email_fragment_label_key), getEmailLabel());
        intent.putExtra(getContext().getString(R.string.extra_sms_fragment_label_key), getSmsLabel());
        intent.putExtra(getContext().getString(R.string.extra_title_key), getTellFriendsTitle());
        intent.putExtra(getContext().getString(R.string.flurry_tell_email_send_key), getEmailSendLabel());
        intent.putExtra(getContext().getString(R.string.flurry_tell_sms_send_key), getSmsSendLabel());
    }

    public CharSequence getTellFriendsTitle() {
        return getContext().getString(R.string.tell_friends);
    }

    private Context getContext() {
        return context;
    }

    private String getEmailTemplate() {
        return getContext().getString(R.string.extra_email_sharing_template);
    }

    private String getEmailSendLabel() {
        return getContext().getString(R.string.flurry_tell_email_send);
    }

    private String getSmsSendLabel() {
        return getContext().getString(R.string.flurry_tell_sms_send);
    }

    private String getEmailLabel() {
        return getContext().getString(R.string.setting_share_via_email);
    }

    private String getSmsLabel() {
        return getContext().getString(R.string.setting_share_via_sms);
    }

    /**
     * The generic sharing message is formatted with the sharing name string as its single
     * argument.
     */
    private String getSharingText() {
        return getContext().getString(R.string.sharing_via_apps_text_info_generic,
                getContext().getString(R.string.sharing_via_apps_name));
    }

    private String getSmsTemplate() {
        return getContext().getString(R.string.extra_sms_sharing_template);
    }

    /**
     * The layout id goes under "extra_content_view" and the template under "msg_type". The other
     * label extras are added on top by putShareExtras.
     */
    private void startShareActivity(int viewId, String template) {
        Intent intent = new Intent(getContext(), RegShareEmailActivity.class);
        intent.putExtra("extra_content_view", viewId);
        intent.putExtra("msg_type", template);
        putShareExtras(intent);
        getContext().startActivity(intent);
    }

    public void shareText() {
        // No chooser is built, so any app that accepts text/plain can take the send.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getSharingText());
        intent.setType("text/plain");
        getContext().startActivity(intent);
    }

    public void shareViaEmail() {
        startShareActivity(R.layout.reg_share_email_chooser_activity, getEmailTemplate());
    }

    public void shareViaSms() {
        startShareActivity(R.layout.reg_share_sms_chooser_activity, getSmsTemplate());
    }
}
