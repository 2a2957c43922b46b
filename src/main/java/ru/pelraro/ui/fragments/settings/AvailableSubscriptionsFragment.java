package ru.pelraro.ui.fragments.settings;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.subscription.SubscriptionPeriod;

/**
 * Settings screen of the subscriptions that can be bought.
 */
public class AvailableSubscriptionsFragment extends Fragment {

    /**
     * One subscription on offer, as the screen lists it.
     */
    public interface SubscriptionInfo {

        SubscriptionPeriod getPeriod();

        String getPrice();

        String getTitle();
    }
}
