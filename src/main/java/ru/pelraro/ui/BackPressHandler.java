/*
 * A one-method contract for reacting to a back press with a boolean result.
 */
package ru.pelraro.ui;

public interface BackPressHandler
{
	boolean onBackPressed();
}
