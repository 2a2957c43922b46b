package ru.pelraro.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows what a banner of the letter list is (the "extra_info" text: its type) for the banner's
 * debug quick action. The action is offered only while banner debugging is on, and nothing in
 * this build turns it on.
 */
public class BannerDebugActivity extends AppCompatActivity {

    public static boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setText(getIntent().getStringExtra("extra_info"));
        setContentView(info);
    }
}
