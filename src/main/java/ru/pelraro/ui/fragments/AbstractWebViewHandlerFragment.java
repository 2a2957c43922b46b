package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.my.mail.R;

import ru.pelraro.lifecycle.AccessEventDispatcher;
import ru.pelraro.lifecycle.AccessEventDispatcherImpl;
import ru.pelraro.lifecycle.AccessEventHolder;
import ru.pelraro.logic.cmd.UndoExecutor;
import ru.pelraro.logic.cmd.UndoHandler;
import ru.pelraro.logic.content.AccessErrorListener;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.snackbar.SnackbarCallback;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.ObjectStorage;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundService;

/**
 * Base of the screens that show a mail in a web view (reading and writing a mail). It runs the
 * screen's access events through a dispatcher bound to the host activity's access state, builds
 * the screen's view through onCreateContentView (by default its createView), and pauses and resumes the web view (if the
 * screen has one) with the screen. An edit of its mail (delete, move, spam) that its host hands on
 * offers its undo here, on the host's snackbar.
 */
public abstract class AbstractWebViewHandlerFragment extends AccessFragment implements AccessEventHolder, ItemsSource, UndoHandler {

    /**
     * Runs an access event of the screen.
     */
    public interface AccessExecutor {
        void execute(BaseAccessEvent<?, ?> event);
    }

    private final AccessEventDispatcherImpl eventDispatcher = new AccessEventDispatcherImpl(getClass());
    private final AccessExecutor accessExecutor = new AccessExecutor() {
        @Override
        public void execute(BaseAccessEvent<?, ?> event) {
            eventDispatcher.dispatch(event);
        }
    };

    @Override
    public AccessEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public AccessExecutor getAccessExecutor() {
        return accessExecutor;
    }

    /**
     * The host activity's listener when the host is an ItemsSource, otherwise null.
     */
    @Override
    public AccessErrorListener getAccessErrorListener() {
        return getActivity() instanceof ItemsSource ? ((ItemsSource) getActivity()).getAccessErrorListener() : null;
    }

    /**
     * The web view the screen shows the mail in; null while there is none.
     */
    protected WebView getWebView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * The screen's own view (the letter screen builds its header, body and attachments here).
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The screen's content could not be loaded: its menu is built again for the state without it.
     */
    protected void onLoadError() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * A result the screen was started for, or that its host hands on: the edit's event that one
     * carries under "extra_undo" (its ObjectStorage key) is attached here, so its undo shows.
     */
    public void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        String undoKey = data == null ? null : data.getStringExtra("extra_undo");
        if (!TextUtils.isEmpty(undoKey)) {
            Detachable<AbstractWebViewHandlerFragment> detachable = (Detachable) ObjectStorage.from(getContext()).get(Integer.parseInt(undoKey));
            if (detachable != null) {
                detachable.onAttach(this);
            }
        }
    }

    /**
     * The undo shows on the host's snackbar; once it hides, the edit runs. A host that closes takes
     * the snackbar with it, so the edit runs then, before an undo on the screen it goes back to
     * reads the folder from the server (an undo the host hands on to that screen never shows here).
     */
    @Override
    public void showUndoSnackbar(final UndoExecutor executor, String messageText, Sound sound) {
        SnackbarParams params = new SnackbarParams();
        params.setDuration((int) BaseSettingsActivity.getUndoTimeout(getContext()));
        params.setMessage(messageText);
        params.setAction(getString(R.string.undo_button), v -> executor.undo());
        FragmentActivity host = requireActivity();
        LifecycleEventObserver finishObserver = (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && host.isFinishing()) {
                executor.flush();
            }
        };
        params.setCallback(new SnackbarCallback() {
            @Override
            public void onHidden() {
                host.getLifecycle().removeObserver(finishObserver);
                executor.flush();
            }
        });
        host.getLifecycle().addObserver(finishObserver);
        ((SnackbarController) getActivity()).enqueue(params);
        if (sound != null) {
            SoundService.from(getContext()).play(sound);
        }
    }

    @Override
    public void onUndoCleared() {
    }

    /**
     * Starts the activity with the code's id, so its answer comes back with that code.
     */
    public void startActivityForResultWithCode(Intent intent, RequestCode code) {
        startActivityForResult(intent, code.id());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AccessorHolder) {
            eventDispatcher.attach(((AccessorHolder) context).getAccessDispatcher());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = getWebView();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        eventDispatcher.saveState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        eventDispatcher.detach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventDispatcher.destroy();
    }
}
