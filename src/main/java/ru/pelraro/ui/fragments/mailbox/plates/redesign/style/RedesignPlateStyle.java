/*
 * Style of a redesigned plate: an icon, text and background colors, and a label that is read
 * through a Context.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.style;

import android.content.Context;

import com.my.mail.R;

public interface RedesignPlateStyle {

    int getIcon();

    int getTextColor();

    int getBackgroundColor();

    String getLabel(Context context);

    final class RedesignPlateStyleDefaults {

        /**
         * Ignores its argument and returns the same color resource for any style.
         */
        public static int getDefaultBackgroundColor(RedesignPlateStyle redesignPlateStyle) {
            return R.color.bg;
        }

        public static int getDefaultTextColor(RedesignPlateStyle redesignPlateStyle) {
            return R.color.text;
        }
    }

}
