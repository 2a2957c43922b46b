/*
 * Hosts the account deletion screen and acts as its SnackbarController, forwarding show, dismiss
 * and replace requests to a SnackbarPresenter bound to the coordinator layout.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DeleteAccountActivity")
public class DeleteAccountActivity extends BaseMailActivity implements SnackbarController {

    /**
     * Created in onCreate after setContentView, since the presenter needs the coordinator view
     * from that layout.
     */
    private QueuedSnackBarUpdater snackbarHelper;

    /**
     * Hands the params to the presenter and reports true; AccountPhoneSettingsActivity returns
     * false from the same call.
     */
    @Override
    public boolean enqueue(SnackbarParams params) {
        snackbarHelper.show(params);
        return true;
    }

    @Override
    public void dismiss2(SnackbarParams params) {
        snackbarHelper.dismiss2(params);
    }

    @Override
    public void replace2(SnackbarParams oldSnack, SnackbarParams newSnack) {
        snackbarHelper.replace2(oldSnack, newSnack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account_activity);
        final ViewGroup coordinator = (ViewGroup) findViewById(R.id.coordinator_layout);
        snackbarHelper = new SnackbarPresenter(coordinator, LayoutInflater.from(this), this);
    }
}
