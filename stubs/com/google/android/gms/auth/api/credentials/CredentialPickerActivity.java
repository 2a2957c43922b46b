// Stand-in for the Play services auth SDK, which no registry serves: its picker of the device's saved
// credentials (one button a credential, and Cancel); it answers the picked one under Credential.EXTRA_KEY.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CredentialPickerActivity extends Activity {
    public static final String EXTRA_CREDENTIALS = "credentials";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        ArrayList<Credential> credentials = getIntent().getParcelableArrayListExtra(EXTRA_CREDENTIALS);
        for (Credential credential : credentials) {
            Button pick = new Button(this);
            pick.setText(credential.getId());
            pick.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, credential));
                finish();
            });
            buttons.addView(pick);
        }
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buttons.addView(cancel);
        setContentView(buttons);
    }
}
