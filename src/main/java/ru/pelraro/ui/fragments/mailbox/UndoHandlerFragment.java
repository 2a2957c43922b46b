/*
 * Shows undo snackbars and reconnects pending undo operations to this fragment. handleUndoIntent
 * reads an "extra_undo" key from an intent, looks up the stored Detachable under that integer key
 * and attaches this fragment to it. showUndoSnackbar enqueues a snackbar on the host activity,
 * which must implement SnackbarController. Its action calls the executor's undo, and when the
 * snackbar is hidden the executor is flushed.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoExecutor;
import ru.pelraro.logic.cmd.UndoHandler;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.snackbar.SnackbarCallback;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.ObjectStorage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundService;

@LogConfig(logLevel = Level.D, logTag = "AbstractUndoHandlerFragment")
public class UndoHandlerFragment extends BaseMailFragment implements UndoHandler {

    private static final Log log = Log.getLog(UndoHandlerFragment.class);

    public void handleUndoIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String undoKey = intent.getStringExtra("extra_undo");
        // The key must parse as a decimal int, or Integer.parseInt throws NumberFormatException. A
        // key with nothing stored under it is ignored.
        if (!TextUtils.isEmpty(undoKey)) {
            Detachable<UndoHandlerFragment> detachable = (Detachable) ObjectStorage.from(getContext()).get(Integer.parseInt(undoKey));
            if (detachable != null) {
                detachable.onAttach(this);
            }
        }
    }

    @Override
    public void showUndoSnackbar(final UndoExecutor executor, String messageText, Sound sound) {
        View.OnClickListener undoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.undo();
            }
        };
        SnackbarParams params = new SnackbarParams();
        // The undo timeout from settings is narrowed to int for the snackbar duration.
        params.setDuration((int) BaseSettingsActivity.getUndoTimeout(getContext()));
        params.setMessage(messageText);
        params.setAction(getString(R.string.undo_button), undoListener);
        // The callback ties hiding the snackbar to flushing this executor.
        params.setCallback(new UndoSnackbarCallback(executor));
        ((SnackbarController) getActivity()).enqueue(params);
        // Sound is optional; null plays nothing.
        if (sound != null) {
            SoundService.from(getContext()).play(sound);
        }
    }

    @Override
    public void onUndoCleared() {
    }

    /**
     * onShown only logs; onHidden flushes the captured executor.
     */
    private static class UndoSnackbarCallback extends SnackbarCallback {

        private final UndoExecutor undoCommand;

        @Override
        public void onShown() {
            log.d("onShown()");
        }

        @Override
        public void onHidden() {
            log.d("onDismissed()");
            undoCommand.flush();
        }

        private UndoSnackbarCallback(UndoExecutor undoCommand) {
            this.undoCommand = undoCommand;
        }
    }
}
