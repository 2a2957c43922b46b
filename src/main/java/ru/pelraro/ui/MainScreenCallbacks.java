package ru.pelraro.ui;

import ru.pelraro.ui.drawers.DrawerDelegate;

/**
 * Main screen events, plus access to the top bar drawer delegate.
 */
public interface MainScreenCallbacks
{
	void onRefreshRequested();
	void onBackClicked();
	void onResumed();
	void onDetached();
	/**
	 * The drawer delegate; a screen names it getTopBar or getDrawerDelegate and overrides one.
	 */
	default DrawerDelegate getTopBar() {
		return getDrawerDelegate();
	}

	default DrawerDelegate getDrawerDelegate() {
		return getTopBar();
	}
}
