/*
 * Something that is switched by toggle() and reports whether it is active.
 */
package ru.pelraro.ui;

public interface ToggleableSelection
{
	void toggle();
	boolean isActive();
}
