/*
 * Audience Network ad activity that closes itself when a visibility listener reports it hidden,
 * and does nothing when shown.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.facebook.ads.AudienceNetworkActivity;

import ru.pelraro.utils.lifecycle.ActivityVisibilityListener;

public class FbInterstitial extends AudienceNetworkActivity implements ActivityVisibilityListener {
    @Override
    public void onVisible() {

    }

    @Override
    public void onHidden() {
        if (!this.isFinishing()) {
            this.finish();
        }
    }
}
