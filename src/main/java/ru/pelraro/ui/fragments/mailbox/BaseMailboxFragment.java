package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;

import androidx.annotation.Nullable;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseDialogFragment;

/**
 * Base of the fragments shown inside the mailbox screens; they offer the undo of the actions
 * their dialogs ran (UndoHandlerFragment). The results of the dialogs it shows with
 * itself as target come to onDialogResult.
 */
public class BaseMailboxFragment extends UndoHandlerFragment implements BaseDialogFragment.ResultReceiver {

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, @Nullable Intent data) {
        onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
    }
}
