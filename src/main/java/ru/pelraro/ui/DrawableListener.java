/*
 * A one-method callback that hands a background Drawable to its owner.
 */
package ru.pelraro.ui;

import android.graphics.drawable.Drawable;

public interface DrawableListener
{
	void setBackground(Drawable drawable);
}
