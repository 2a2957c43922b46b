/*
 * Receives a message's banner content, given as two BannersContent sets, plus loading, cancel and
 * refresh signals.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;

public interface BannersContentListener {

    void onMessageBanners(MailMessageContent message, BannersContent banners, BannersContent vkBanners);

    void setLoading(boolean isLoading);

    void onCancel();

    void onRefresh();
}
