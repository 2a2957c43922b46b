/*
 * A callback telling a listener the new enabled state.
 */
package ru.pelraro.ui;

public interface EnabledStateListener
{
	void onEnabledChanged(boolean enabled);
}
