package ru.pelraro.ui.fragments.adapter.banners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.logic.content.BannerAction;
import ru.pelraro.ui.fragments.adapter.BackPressHandler;
import ru.pelraro.ui.fragments.adapter.BannerHolderBinder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * A myTarget list banner row: a labelled row with the ad's icon and the advertising mark. The icon
 * is hidden (keeping its space) while the ad loads and shown with its content.
 */
public class BaseBannerHolder extends BannersAdapter.LabelBannerHolder {

    public TextView adLabel;

    public ImageView iconView;

    public BaseBannerHolder(ViewGroup itemView, BannerHolderBinder<BannersAdapter.BannerHolder, BannerAction> binder,
                            BackPressHandler listener, int snippetLines, int marginFactor) {
        super(itemView, binder, listener, snippetLines, marginFactor);
    }

    protected void hideIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        hideIcon();
    }

    @Override
    public void showContent() {
        super.showContent();
        showIcon();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        adLabel = (TextView) itemView.findViewById(R.id.ad_label);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
    }
}
