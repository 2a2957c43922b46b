package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ViewTypeHolder;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;

/**
 * The row kinds of one mail list (message, thread, meta-thread rows) and the view holder they
 * share; the list adapter asks it for the row kind that matches its view mode.
 */
public interface MailHolder {

    ViewTypeHolder getDefaultHolder();

    ViewTypeHolder getAvatarHolder();

    ViewTypeHolder getSnippetHolder();

    ViewTypeHolder getBodyHolder();

    BaseOrderHolder createViewHolder(ViewGroup parent);
}
