package ru.pelraro.ui.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ru.pelraro.snackbar.QueuedSnackBarUpdater;

/**
 * The queued snackbar that screens create over their coordinator layout, optionally anchored to
 * a view id. The anchored layout keeps the coordinator's default behaviour.
 */
public class SnackbarPresenter extends QueuedSnackBarUpdater {

    public SnackbarPresenter(ViewGroup parent, LayoutInflater inflater, Context context) {
        super(parent, inflater, context, (CoordinatorLayout.Behavior<View>) null);
    }

    public SnackbarPresenter(ViewGroup parent, LayoutInflater inflater, Context context, int anchor) {
        super(parent, inflater, context, anchor, null);
    }
}
