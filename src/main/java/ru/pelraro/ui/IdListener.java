/*
 * A one-method callback passing the id of a selected item as a long.
 */
package ru.pelraro.ui;

public interface IdListener
{
	void onIdSelected(long id);
}
