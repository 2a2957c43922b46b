/*
 * Declares the callbacks of a screen with an action mode: showing or hiding the toolbar and
 * setting its state and action view, refreshing items, selection mode and clearing, action mode
 * start and finish, back handling and creation. A nested interface lists the view binding,
 * visibility, readiness, reload, lifecycle, enablement and menu calls of one screen.
 */
package ru.pelraro.ui;

import android.view.View;

public interface ActionModeCallbacks
{
    void hideToolbar();
    void setActionView(View view);
    void showToolbar();
    void refreshItems();
    void clearSelection();
    void setSelectionMode(boolean selected, boolean disabled);
    void onActionModeFinished();
    void onActionModeStarted();
    boolean onBackPressed();
    void onCreate();
    void setToolbarState(boolean showFilters, boolean showConversationModeItem, boolean applyDefaultColor, boolean canChooseFilter);

	public interface ScreenCallbacks
	{
		void bindView(View view);
		void setVisibleState(boolean state);
		boolean isReady();
		void reloadData();
		void onStart();
		void onStop();
		void onPause();
		void setEnabled(boolean enable);
        void setMenuVisibility(boolean visibility);
	}
		
}
