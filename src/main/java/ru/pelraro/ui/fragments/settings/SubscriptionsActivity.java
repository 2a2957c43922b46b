/*
 * Shows AvailableSubscriptionsFragment in the fragment_container of the settings_activity layout.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

/**
 * Screen of the ad-free subscriptions: hosts the subscriptions on offer.
 */
public class SubscriptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AvailableSubscriptionsFragment())
                    .commit();
        }
    }
}
