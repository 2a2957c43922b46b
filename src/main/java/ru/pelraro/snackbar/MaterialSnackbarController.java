/*
 * Shows SnackbarParams as a Material Components Snackbar attached to a given view, from which
 * Snackbar.make looks for a suitable parent. Each enqueue builds and shows a new Snackbar right
 * away and returns true. A per-snackbar callback translates the library's shown and dismissed
 * events into the Listener interface.
 */
package ru.pelraro.snackbar;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class MaterialSnackbarController implements SnackbarController {

    /**
     * Maps the Material lifecycle onto Listener: a dismissal of any kind becomes onHidden, and
     * Listener.onDismissed is not called from this class.
     */
    private static class DismissCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
        private final SnackbarController.Listener callback;

        private DismissCallback(SnackbarController.Listener callback) {
            this.callback = callback;
        }

        @Override
        public void onDismissed(Snackbar sb, int event) {
            super.onDismissed(sb, event);
            callback.onHidden();
        }

        @Override
        public void onShown(Snackbar snackbar) {
            super.onShown(snackbar);
            callback.onShown();
        }
    }

    private final View view;

    public MaterialSnackbarController(View view) {
        this.view = view;
    }

    public static MaterialSnackbarController of(View view) {
        return new MaterialSnackbarController(view);
    }

    public static MaterialSnackbarController ofFragment(Fragment fragment) {
        // android.R.id.content is the activity's content frame.
        return ofFragmentView(fragment, android.R.id.content);
    }

    public static MaterialSnackbarController ofFragmentView(Fragment fragment, int viewId) {
        // The fragment must be attached to an activity, since the view is looked up in the
        // activity window's decor view.
        return new MaterialSnackbarController(fragment.getActivity().getWindow().getDecorView().findViewById(viewId));
    }

    @Override
    public boolean enqueue(SnackbarParams params) {
        show(params);
        return true;
    }

    @Override
    public void dismiss2(SnackbarParams params) {

    }

    @Override
    public void replace2(SnackbarParams old, SnackbarParams params) {

    }

    public void show(SnackbarParams params) {
        // The duration goes to Snackbar, which takes its LENGTH constants or a time in
        // milliseconds.
        final Snackbar snackbar = Snackbar.make(view, params.getMessage(), params.getDuration());
            // TextUtils.isEmpty treats null and empty text alike, so neither adds an action
            // button.
            if (!TextUtils.isEmpty(params.getActionText())) {
                snackbar.setAction(params.getActionText(), params.getActionListener());
            }
        snackbar.getView().setOnClickListener(params.getClickListener());
        snackbar.addCallback(new DismissCallback(params.getCallback()));
        snackbar.show();
    }
}
