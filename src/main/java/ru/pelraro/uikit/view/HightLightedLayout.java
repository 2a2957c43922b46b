/*
 * Linear layout that exposes a highlighted flag as an extra drawable state, so state-list
 * backgrounds can style it. setHighlighted refreshes the drawable state only when the flag
 * changes.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.pelraro.x.AttrRes;

public class HightLightedLayout extends LinearLayout {
	private boolean highlighted = false;

	public HightLightedLayout(Context context) {
		this(context, null);
	}

	public HightLightedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHighlighted(boolean highlighted) {
		if (this.highlighted != highlighted) {
			this.highlighted = highlighted;
			refreshDrawableState();
		}
	}

	// Adds the highlighted state to the drawable state while highlighted
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// The extra slot holds the highlighted state merged below; when the layout is not
		// highlighted, the slot stays unused.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (highlighted) {
			mergeDrawableStates(drawableState,
                    new int[] { AttrRes.STATE_HIGHLIGHTED });
		}
		return drawableState;
	}
}
