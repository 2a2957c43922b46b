/*
 * A callback pair telling a listener that content finished loading or came back empty.
 */
package ru.pelraro.ui;

public interface ContentStateListener
{
	void onContentLoaded();

	void onContentEmpty();
}
