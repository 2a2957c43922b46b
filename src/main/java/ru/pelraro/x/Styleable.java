/*
 * Pairs each styleable attribute array with the index constants used to read it: an int[] field
 * such as FONT_TEXT_VIEW is what obtainStyledAttributes takes, and the int fields after it index
 * into the returned TypedArray.
 */
package ru.pelraro.x;

import com.my.mail.R;

/**
 * The styleable attributes of the uikit views.
 */
public final class Styleable {
    /**
     * The FONT_TEXT_VIEW_* indices are valid only in a TypedArray obtained with this array; used
     * with another array they read a different attribute.
     */
    public static final int[] FONT_TEXT_VIEW = R.styleable.FontTextView;
    public static final int FONT_TEXT_VIEW_FONT = R.styleable.FontTextView_textFont;
    public static final int FONT_TEXT_VIEW_EMPTY_TEXT_FONT = R.styleable.FontTextView_emptyTextFont;
    public static final int[] HIGHLIGHTED_TEXT_VIEW = R.styleable.HighlightedTextView;
    public static final int HIGHLIGHTED_TEXT_VIEW_HIGHLIGHTED_FONT = R.styleable.HighlightedTextView_highlightedFont;
    public static final int HIGHLIGHTED_TEXT_VIEW_NORMAL_FONT = R.styleable.HighlightedTextView_normalFont;
    public static final int HIGHLIGHTED_TEXT_VIEW_HIGHLIGHTED_STYLE = R.styleable.HighlightedTextView_highlightedStyle;
    public static final int HIGHLIGHTED_TEXT_VIEW_NORMAL_STYLE = R.styleable.HighlightedTextView_normalStyle;
    public static final int[] RECYCLING_IMAGE_VIEW = R.styleable.RecyclingImageView;
    public static final int RECYCLING_IMAGE_VIEW_RECYCLE = R.styleable.RecyclingImageView_recycle;

    /**
     * The private constructor keeps the class a holder of constants with no instances.
     */
    private Styleable() {
    }
}
