package ru.pelraro.x;

import com.my.mail.R;

/**
 * The attr resources of the uikit views.
 */
public final class AttrRes {
    public static final int STATE_HIGHLIGHTED = R.attr.state_highlighted;

    private AttrRes() {
    }
}
