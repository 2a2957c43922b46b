package ru.pelraro.ui;

import java.util.List;

import ru.pelraro.logic.content.Permission;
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

	/**
	 * A part of the main screen needs these permissions; the screen asks for them. Nothing calls it.
	 */
	default void onPermissionsRequired(List<Permission> permissions) {
	}
}
