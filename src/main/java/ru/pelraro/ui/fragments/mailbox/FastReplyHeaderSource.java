/*
 * Supplies what a fast-reply header needs: whether it is editable and visible, its reply mode and
 * its header info.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;

public interface FastReplyHeaderSource {

    boolean isEditable();

    FastReplyMode getFastReplyMode();

    HeaderInfo getHeaderInfo();

    boolean isHeaderVisible();
}
