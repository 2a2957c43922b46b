/*
 * Adds snackbars to the ad-bearing mail list. onCreateView builds a SnackbarPresenter over a
 * coordinator layout found in the fragment's view or the activity, and wraps it in a
 * SendingMessageSnackBarUpdater. enqueue, replace2 and dismiss2 go straight to the presenter, and
 * send-progress statuses go to the updater. onStart attaches this fragment as the updater's
 * progress listener and initialises the presenter. onStop clears the sending status, dismisses
 * snackbars and detaches from the SendMessageProgressRelay, so onCreateView must run before
 * onStart or updateProgress.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.logic.content.SendMessageProgressRelay;
import ru.pelraro.logic.content.SendMessageProgressStatus;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.utils.Locator;

public abstract class SnackbarMailboxFragment extends AdsMailboxFragment implements ProgressObserver<SendMessageProgressStatus>, SnackbarController {

    private SendingMessageSnackBarUpdater sendingSnackBarUpdater;
    protected QueuedSnackBarUpdater snackBarHelper;

    @Override
    protected View findCoordinatorLayout() {
        // The activity's snack_bar_container takes precedence; the parent's lookup runs only when
        // the activity has none.
        View view = getActivity().findViewById(R.id.snack_bar_container);
        if (view != null) {
            return view;
        }
        return super.findCoordinatorLayout();
    }

    @Override
    public boolean enqueue(SnackbarParams snackbarParams) {
        snackBarHelper.show(snackbarParams);
        // Always reports success; queuing is left to the presenter.
        return true;
    }


    protected ViewGroup findCoordinatorLayout(View root) {
        // Looks only inside the given root; a null result makes onCreateView fall back to the
        // activity-level lookup.
        return (ViewGroup) root.findViewById(R.id.coordinator_layout);
    }

    @Override
    public void replace2(SnackbarParams oldParams, SnackbarParams newParams) {
        snackBarHelper.replace2(oldParams, newParams);
    }

    @Override
    public void dismiss2(SnackbarParams params) {
        snackBarHelper.dismiss2(params);
    }

    @Override
    public void updateProgress(SendMessageProgressStatus status) {
        // sendingSnackBarUpdater exists only after onCreateView; earlier calls throw
        // NullPointerException.
        sendingSnackBarUpdater.onStatusUpdated(status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup coordinatorLayout = findCoordinatorLayout(root);
        if (coordinatorLayout == null) {
            coordinatorLayout = (ViewGroup) findCoordinatorLayout();
        }

        // -1 means no custom layout, and the presenter is built with its own default. Subclasses
        // override getSnackBarLayoutId to supply one.
        int hardcodedSnackBarLayoutId = getSnackBarLayoutId();
        if (hardcodedSnackBarLayoutId != -1) {
            snackBarHelper = new SnackbarPresenter(coordinatorLayout, inflater, getContext(), hardcodedSnackBarLayoutId);
        } else {
            snackBarHelper = new SnackbarPresenter(coordinatorLayout, inflater, getContext());
        }
        sendingSnackBarUpdater = new SendingMessageSnackBarUpdater(getContext(), snackBarHelper);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendingSnackBarUpdater.attachProgressListener(this);
        snackBarHelper.onInit();
    }

    @Override
    public void onStop() {
        // The parent's onStop runs first, so the viewed-rows report goes out before snackbars are
        // dismissed.
        super.onStop();
        sendingSnackBarUpdater.clearSendingStatus();
        snackBarHelper.dismiss();
        Locator.from(getContext()).locate(SendMessageProgressRelay.class).detachListener(this);
    }

    /**
     * Subclasses override this to give a snackbar layout resource; -1 selects the presenter's
     * default.
     */
    public int getSnackBarLayoutId() {
        return -1;
    }
}
