package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

/**
 * The icons of the letter screen's toolbar actions.
 */
public final class IconProvider {

    private static final IconProvider INSTANCE = new IconProvider();

    private IconProvider() {
    }

    public static IconProvider getInstance() {
        return INSTANCE;
    }

    public int getAttachIcon() {
        return R.drawable.ic_add_attach_file;
    }
}
