/*
 * Gives a calendar cell view a custom typeface chosen by an integer XML attribute. The
 * constructors funnel into the three-argument one. After super has run, it calls the static
 * applyFont, which turns the attribute into a path under fonts/, loads it through FontLoader and
 * sets it on the given TextView.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.roomorama.caldroid.CellView;

import ru.pelraro.uikit.utils.FontLoader;
import ru.pelraro.x.Styleable;

public class FontCellView extends CellView {

    public FontCellView(Context context) {
        this(context, null);
    }

    public FontCellView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(getContext(), this, attrs);
    }

    /**
     * Returns the asset path it applied, or null when the font attribute is absent (default -1) so
     * the view keeps its typeface; recycle runs on both paths.
     */
    public static String applyFont(Context context, TextView textView, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.FONT_TEXT_VIEW, android.R.attr.editTextStyle, 0);
        if(attributes != null) {
            int fontType = attributes.getInt(Styleable.FONT_TEXT_VIEW_FONT, -1);
            if(fontType != -1) {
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
}
