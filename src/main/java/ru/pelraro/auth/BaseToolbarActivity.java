/*
 * Gives activities a toolbar-based action bar and one route for back navigation, from both the
 * toolbar up button and the hardware back key. Both go first to an optional BackPressedCallback
 * that subclasses return from findBackPressedCallback. If there is no callback or it returns
 * false, default handling runs: super.onBackPressed for the hardware key and finish for the
 * toolbar. Key events also pass through a BackPressedHandler. The window is marked secure unless
 * Authenticator allows screen capture.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.pelraro.BackPressedHandler;
import ru.pelraro.R;

public abstract class BaseToolbarActivity extends AppCompatActivity implements ToolbarHost {

    /**
     * Sees every key down and key up this activity receives.
     */
    private BackPressedHandler mBackPressedHandler = new BackPressedHandler();

    private boolean isBackPressedCallbackPerformed(BackPressSource backPressSource) {
        BackPressedCallback backPressedCallback = findBackPressedCallback();
        // A null callback yields false, so the default back handling runs.
        return backPressedCallback != null && backPressSource.perform(backPressedCallback);
    }

    protected BackPressedCallback findBackPressedCallback() {
        // Returns null by default, so back handling is unchanged unless a subclass overrides this.
        return null;
    }

    @Override
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The navigation icon is saved before setSupportActionBar and put back after, in case
            // installing the toolbar as the action bar changes it.
            Drawable d = toolbar.getNavigationIcon();
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(d);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isBackPressedCallbackPerformed(BackPressSource.HARDWARE)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Block screenshots and screen recording unless allowed
        if (!Authenticator.isScreenCaptureAllowed()) {
            // Set before super.onCreate so the secure flag applies from the window's first frame.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler only observes the key down; the result always comes from super.
        mBackPressedHandler.handleKeyDown(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the handler consumes the key up, super.onKeyUp is skipped.
        return mBackPressedHandler.handleKeyUp(event, this)
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up (home) item is handled here; all other items go to the normal menu handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            onToolbarBack();
            return true;
        }
    }

    public void onToolbarBack() {
        if (!isBackPressedCallbackPerformed(BackPressSource.TOOLBAR)) {
            // Runs only when no callback consumed the press; by default it finishes the activity.
            onToolbarBackClicked();
        }
    }

    protected void onToolbarBackClicked() {
        this.finish();
    }

    @Override
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Ties each back source to the matching callback method, so one helper serves both the toolbar
     * and hardware paths.
     */
    enum BackPressSource {
        TOOLBAR {
            @Override
            boolean perform(BackPressedCallback callback) {
                return callback.handleToolbarBack();
            }
        },
        HARDWARE {
            @Override
            boolean perform(BackPressedCallback callback) {
                return callback.handleHardwareBack();
            }
        };

        abstract boolean perform(BackPressedCallback callback);
    }

    /**
     * A callback returns true when it has handled the press, which suppresses the default
     * behaviour.
     */
    public interface BackPressedCallback {
        boolean handleToolbarBack();

        boolean handleHardwareBack();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
