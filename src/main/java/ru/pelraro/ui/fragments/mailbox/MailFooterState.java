/*
 * Each constant builds its own footer action: a button wired to one listener callback, or no view.
 * The apply method hands that view to the banner slot holder. All three constants share the same
 * argument list, whether they use the arguments or not.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.my.mail.R;

import ru.pelraro.ui.addressbook.model.ContactInfo;

/**
 * What the footer under a letter offers: unsubscribing from a newsletter, adding the sender to the
 * contacts, or nothing.
 */
public enum MailFooterState {

    /**
     * Ignores the sender and the contact; a click only calls onUnsubscribe.
     */
    UNSUBSCRIBE {
        @Override
        View createActionView(Context context, String from, ContactInfo contactInfo, final FooterListener listener) {
            Button button = new Button(context);
            button.setText(R.string.mailview_footer_unsubscribe);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUnsubscribe();
                }
            });
            return button;
        }
    },
    ADD_CONTACT {
        @Override
        View createActionView(Context context, String from, ContactInfo contactInfo, final FooterListener listener) {
            Button button = new Button(context);
            // The contact's email wins when present; otherwise the raw sender string is shown.
            // Example: a null contactInfo, or one with a null email, puts from into the label.
            String name = contactInfo != null && contactInfo.getEmail() != null ? contactInfo.getEmail() : from;
            button.setText(context.getString(R.string.mailview_footer_add_contact, name));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddContactClicked();
                }
            });
            return button;
        }
    },
    DISABLED {
        @Override
        View createActionView(Context context, String from, ContactInfo contactInfo, FooterListener listener) {
            // Returns no view, which apply passes on as a null action.
            return null;
        }
    };

    /**
     * Hears the footer's actions.
     */
    public interface FooterListener {
        void onUnsubscribe();

        void onAddContactClicked();
    }

    /**
     * Builds a fresh view on each call, so every apply call gets a new button.
     */
    abstract View createActionView(Context context, String from, ContactInfo contactInfo, FooterListener listener);

    /**
     * Puts this state's action into the footer (DISABLED takes the action away).
     */
    public void apply(Context context, String from, ContactInfo contactInfo, FooterListener listener,
                      BannerSlotHolder<?> holder) {
        // The holder receives whatever the state builds, including null for DISABLED.
        holder.setActionView(createActionView(context, from, contactInfo, listener));
    }
}
