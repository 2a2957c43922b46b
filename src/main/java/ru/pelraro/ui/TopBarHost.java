/*
 * Exposes a host's title bar ToolBarAnimator and a ToolBarAnimator.Listener from getTitleBarState.
 */
package ru.pelraro.ui;

import ru.pelraro.toolbar.animation.ToolBarAnimator;

public interface TopBarHost
{
	ToolBarAnimator getTitleBar();
	ToolBarAnimator.Listener getTitleBarState();
}
