package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.RectF;

import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.ScrollRegistry;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.ui.fragments.adapter.BannerImpressionHandler;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * On each scroll of the letter, places a banner shown in it (where, each screen's subclass says)
 * and tells its impression handler the banner's place against the visible part of the letter.
 */
abstract class BannerPlacementAdapter implements ScrollRegistry.OnScrollListener {

    private final Context context;
    private final AdLocation.Type location;
    private final BannerImpressionHandler handler;
    private final RectF rect = new RectF();

    BannerPlacementAdapter(Context context, AdLocation.Type location, BannerImpressionHandler handler) {
        this.context = context;
        this.location = location;
        this.handler = handler;
    }

    Context getContext() {
        return context;
    }

    AdLocation.Type getLocation() {
        return location;
    }

    abstract void positionBanner(BannersAdapter.BannerHolder holder, RectF outRect);

    @Override
    public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int scrollX, int scrollY) {
        BannersAdapter.BannerHolder holder = handler.getHolder();
        if (holder != null) {
            positionBanner(holder, rect);
            int top = view.getScrollContainerY();
            handler.onBannerPositioned(rect, top, top + view.getHeight());
        }
        return ScrollRegistry.ListenerState.LISTENING;
    }
}
