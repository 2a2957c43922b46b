/*
 * Holds the drawable resource ids for the backdrop's arrow icon and its button background.
 */
package ru.pelraro.ui.backdrop;

public final class BackdropDrawableIds {

	public final static int iconId = R.drawable.backdrop_arrow_down;

    public final static int iconBackgroundId = R.drawable.ic_backdrop_btn;
}
