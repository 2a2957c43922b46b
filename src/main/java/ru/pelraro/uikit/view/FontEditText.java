/*
 * Edit text that takes its typeface from the same integer font attribute as the other font views
 * and remembers the loaded asset path so the typeface can be set again later. Both
 * attribute-taking constructors store the path returned by applyFont, and refreshTypeface
 * reapplies it.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.pelraro.uikit.utils.FontLoader;
import ru.pelraro.x.Styleable;

public class FontEditText extends FilteredEditText {
    /**
     * Asset path of the form fonts/ plus the file name from FontTextView.fontFileNameAt, or null
     * when no font attribute was given.
     */
    private String fontName;

    public FontEditText(Context context) {
        this(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        fontName = applyFont(getContext(), this, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fontName = applyFont(getContext(), this, attrs);
    }

    public static String applyFont(Context context, TextView textView, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.FONT_TEXT_VIEW, android.R.attr.editTextStyle, 0);
        if (attributes != null) {
            int fontType = attributes.getInt(Styleable.FONT_TEXT_VIEW_FONT, -1);
            if (fontType != -1) {
                StringBuffer fontName = new StringBuffer();
                fontName.append("fonts/").append(FontTextView.fontFileNameAt(fontType));

                textView.setTypeface(FontLoader.getTypeface(context, fontName.toString()));
                attributes.recycle();
                return fontName.toString();
            }
            attributes.recycle();
        }
        return null;
    }

    /**
     * Does nothing when fontName is null or empty, so views built without the attribute keep
     * whatever typeface they have.
     */
    public void refreshTypeface() {
        if (!TextUtils.isEmpty(fontName)) {
            setTypeface(FontLoader.getTypeface(getContext(), fontName));
        }
    }
}
