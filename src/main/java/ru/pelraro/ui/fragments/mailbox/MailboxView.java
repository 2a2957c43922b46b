package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * The mail list as the banners adapter sees it: it gives the click listener that closes a banner.
 */
public interface MailboxView {

    View.OnClickListener getBannerCloseClickListener(AdvertisingBanner banner);
}
