/*
 * Fills the gallery while content loads: a black window background, a spinning ProgressBar centred
 * in a full-size layout built in code, and the loading immerse effect. It offers no page actions
 * and does not handle back presses.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ru.pelraro.ui.BackPressHandler;
import ru.pelraro.ui.fragments.mailbox.BaseMailboxFragment;
import ru.pelraro.utils.immerse.ImmerseEffect;

public class LoadingFragment extends BaseMailboxFragment implements BackPressHandler, ImmerseEffectProvider, AttachActionsAdapter {

    @Override
    public ImmerseEffect getImmerseEffect() {
        return ImmerseEffect.forLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The colour is set on the activity's decor view, so it covers the whole window.
        getActivity().getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity(), null, 0);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(new ProgressBar(getActivity()), layoutParams);
        return root;
    }

    @Override
    public void setPageActions(AttachActionsAdapter.PageActions actions) {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled here.
        return false;
    }
}
