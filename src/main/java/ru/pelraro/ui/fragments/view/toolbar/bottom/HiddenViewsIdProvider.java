package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

/**
 * Gives the id of the mass-operations bar a mail list screen hides and shows, or View.NO_ID if
 * it has none.
 */
public class HiddenViewsIdProvider {

    /**
     * How the hidden views are swapped when the list moves between the inbox and a meta thread.
     */
    public enum ReplacingHiddenViewVariant {
        FROM_INBOX_TO_META_THREAD,
        FROM_META_THREAD_TO_INBOX
    }

    /**
     * A screen that swaps no views keeps its own bar. While a variant swaps them the bar lives in
     * the host's layout, so the screen has none. A given root must hold the bar.
     */
    public int provideId(Fragment fragment, ReplacingHiddenViewVariant variant, View root) {
        if (variant != null) {
            return View.NO_ID;
        }
        int id = R.id.search_mass_operations_toolbar;
        if (root != null && root.findViewById(id) == null) {
            return View.NO_ID;
        }
        return id;
    }
}
