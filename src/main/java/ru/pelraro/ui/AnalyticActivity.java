/*
 * A base activity that reports start and stop to the analytics tracker and hands activity results
 * on as RequestCode values. On creation it checks that the launching intent's extras can be read.
 * If the extras hold a serialized class that cannot be loaded, it swaps the intent for a copy that
 * keeps only the action, flags and categories.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InvalidClassException;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.analytics.AnalyticsActivityTracker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AnalyticActivity")
public abstract class AnalyticActivity extends AppCompatActivity {
    private static final Log LOG = Log.getLog(AnalyticActivity.class);

    /**
     * Data, type, component and extras are all dropped, so the copy carries nothing that failed to
     * unparcel.
     */
    private Intent copyIntent(Intent intent) {
        Intent copy = new Intent();
        copy.setAction(intent.getAction());
        copy.setFlags(intent.getFlags());
        if (intent.getCategories() != null) {
            for (String category : intent.getCategories()) {
                copy.addCategory(category);
            }
        }
        return copy;
    }

    public void applyOrientation() {
        setRequestedOrientation(BaseSettingsActivity.getOrientation(this));
    }

    public void startActivityWithCode(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    public void startForResult(Intent intent, RequestCode requestCode) {
        startActivityWithCode(intent, requestCode);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRequestResult(RequestCode.from(requestCode), resultCode, data);
    }

    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.d("onCreate()");
        // Subclasses call this via super.onCreate, so any getIntent call they make afterwards sees
        // the replaced intent.
        checkExtras(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsActivityTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        // The tracker is told before the superclass stops, the mirror of onStart, which calls it
        // after super.
        AnalyticsActivityTracker.onActivityStop(this);
        super.onStop();
    }

    // Unparcels the extras; if they contain an unknown serialized class, the intent is replaced by a copy without extras
    protected void checkExtras(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                // keySet forces the bundle to unparcel, and that is where an unloadable class
                // surfaces as the cause of a RuntimeException.
                intent.getExtras().keySet();
            }
        } catch (RuntimeException e) {
            if (e.getCause() instanceof InvalidClassException) {
                setIntent(copyIntent(intent));
                return;
            }
            // Any other failure is rethrown unchanged.
            throw e;
        }
    }
}
