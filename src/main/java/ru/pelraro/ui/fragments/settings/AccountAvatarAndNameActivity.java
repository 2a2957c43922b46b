/*
 * Hosts AccountAvatarAndNameFragment in the account_avatar_name layout and forwards permission
 * requests with the external storage request code. The fragment is added only when there is no
 * saved state, so a recreated activity keeps the restored fragment instead of adding a second one.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccountAvatarAndNameActivity")
public class AccountAvatarAndNameActivity extends BaseMailActivity {

    @Override
    public void showPermissions(List<Permission> permissions) {
        // Every permission list is requested under this one request code, whatever permissions it
        // contains.
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_avatar_name);
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, new AccountAvatarAndNameFragment());
        }
    }
}
