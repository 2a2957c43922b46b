/*
 * Text view that switches between two typeface and style pairs and adds a highlighted drawable
 * state while highlighted. At construction, loadAttributes reads a normal and a highlighted font
 * index plus their style flags. setHighlighted then calls applyTypeface and refreshDrawableState,
 * which makes onCreateDrawableState merge the extra state so selectors can react. Until the first
 * change, the view keeps the typeface set by TextView's own attributes.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.pelraro.uikit.utils.FontLoader;
import ru.pelraro.x.AttrRes;
import ru.pelraro.x.Styleable;

public class HighlightedTextView extends TextView {
	private boolean highlighted = false;
	private Typeface highlightedTypeface;
	private Typeface normalTypeface;
	private int highlightedStyle = 0;
	private int normalStyle = 0;

	public HighlightedTextView(Context context) {
		this(context, null);
	}
	
	public HighlightedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HighlightedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}
	
	/**
	 * -1 is the attribute default meaning no font and yields null; setTypeface with a null
	 * typeface and a style falls back to the default family in that style.
	 */
	private Typeface createTypeface(int fontType) {
		if (fontType != -1) {
			return FontLoader.getTypeface(getContext(), "fonts/" + FontTextView.fontFileNameAt(fontType));
		}
		else {
			return null;
		}
	}
	
	public void setHighlighted(boolean highlighted){
		// Repeated calls with the same value do nothing, so the typeface and drawable state are
		// only rebuilt on a real change.
		if(this.highlighted != highlighted){
			this.highlighted = highlighted;
			applyTypeface(highlighted);
			refreshDrawableState();
		}
	}
	
	protected boolean isHighlighted(){
		return this.highlighted;
	}
	
	public void loadAttributes(Context context, AttributeSet attrs) {
		final TypedArray stylesAttributes = context.obtainStyledAttributes(attrs, Styleable.HIGHLIGHTED_TEXT_VIEW);
		final TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.FONT_TEXT_VIEW);
		if (attributes != null) {
			highlightedTypeface = createTypeface(stylesAttributes.getInt(Styleable.HIGHLIGHTED_TEXT_VIEW_HIGHLIGHTED_FONT, -1));
			normalTypeface = createTypeface(stylesAttributes.getInt(Styleable.HIGHLIGHTED_TEXT_VIEW_NORMAL_FONT, -1));
			attributes.recycle();
		}
		
		if (stylesAttributes != null) {
			highlightedStyle = stylesAttributes.getInt(Styleable.HIGHLIGHTED_TEXT_VIEW_HIGHLIGHTED_STYLE, Typeface.NORMAL);
			normalStyle = stylesAttributes.getInt(Styleable.HIGHLIGHTED_TEXT_VIEW_NORMAL_STYLE, Typeface.NORMAL);
			stylesAttributes.recycle();
		}
		
	}

	protected void applyTypeface(boolean highlighted) {
        if(highlighted){
            setTypeface(highlightedTypeface, highlightedStyle);
        } else {
            setTypeface(normalTypeface, normalStyle);
        }
	}

	// Adds the highlighted state to the drawable state while highlighted
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asking super for one extra slot leaves room for the single state merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (highlighted) {
			mergeDrawableStates(drawableState, new int[] { AttrRes.STATE_HIGHLIGHTED });
		}
		return drawableState;
	}
	
}
