/*
 * A dialog that lists the given avatar sources by title for one profile. The title, the profile
 * and the actions travel in the fragment arguments, so they survive the fragment being recreated.
 * A tap sends the chosen action and the profile back through setResult.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.dialogs.BaseDialogFragment;

/**
 * Offers the given avatar sources for a profile. A pick sends RESULT_OK to the target fragment with
 * the action under "extra_item_click_action" and the profile under "EXTRA_PROFILE".
 */
public class ChoosePhotoFragment extends BaseDialogFragment {

    private static final String ARG_TITLE = "title";
    /**
     * This key is used both for the argument and for the result extra, so the receiver reads the
     * profile under "EXTRA_PROFILE".
     */
    private static final String ARG_PROFILE = "EXTRA_PROFILE";
    private static final String ARG_ACTIONS = "actions";

    public static ChoosePhotoFragment newInstance(int titleRes, MailboxProfile profile, ChoosePhotoActions[] actions) {
        ChoosePhotoFragment fragment = new ChoosePhotoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putSerializable(ARG_PROFILE, profile);
        // An enum array is serializable, so the actions can be stored here and read back by cast
        // in onCreateDialog.
        args.putSerializable(ARG_ACTIONS, actions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // If the arguments lack these entries, actions is null and actions.length throws, so
        // newInstance must be used.
        final ChoosePhotoActions[] actions = (ChoosePhotoActions[]) args.getSerializable(ARG_ACTIONS);
        final MailboxProfile profile = (MailboxProfile) args.getSerializable(ARG_PROFILE);
        // The titles follow the order of actions, so the dialog's which index picks the matching
        // action.
        CharSequence[] titles = new CharSequence[actions.length];
        for (int i = 0; i < actions.length; i++) {
            titles[i] = getString(actions[i].getTitleRes());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt(ARG_TITLE))
                .setItems(titles, (dialog, which) -> setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("extra_item_click_action", actions[which])
                        .putExtra(ARG_PROFILE, profile)))
                .create();
    }
}
