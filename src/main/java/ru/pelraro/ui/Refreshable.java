/*
 * Marks a component that can be asked to refresh itself.
 */
package ru.pelraro.ui;

public interface Refreshable
{
	void refresh();
}
