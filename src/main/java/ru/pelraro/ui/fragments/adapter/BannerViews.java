/*
 * Gives binders access to a banner layout's buttons, icon and main images, text views, card, root
 * and container, so they can fill any layout that implements it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public interface BannerViews {

    Button getActionButton();

    ImageView getIconImage();

    Button getSecondButton();

    TextView getSubtitleView();

    CardView getCardView();

    TextView getTitleView();

    TextView getSummaryView();

    View getRootView();

    ImageView getImageView();

    LinearLayout getContainer();
}
