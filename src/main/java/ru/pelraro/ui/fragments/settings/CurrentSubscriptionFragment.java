package ru.pelraro.ui.fragments.settings;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.subscription.SubscriptionPeriod;

/**
 * Settings screen of the subscription the user holds.
 */
public class CurrentSubscriptionFragment extends Fragment {

    /**
     * The held subscription, as the screen shows it.
     */
    public interface SubscriptionInfo {

        SubscriptionPeriod getPeriod();

        long getDuration();

        String getPrice();

        String getTitle();
    }
}
