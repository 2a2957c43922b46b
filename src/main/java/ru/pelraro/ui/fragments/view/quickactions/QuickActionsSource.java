/*
 * Lets a row bind a number of pooled action button views by index.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.view.View;

public interface QuickActionsSource {
    void bindView(View quickActionView, int index);
    int getCount();
    QuickActionsAdapter.ViewPool getViewPool();
}
