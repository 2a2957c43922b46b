/*
 * Renders CircleCheckDrawable with native graphics into a bitmap after moving it to its checked
 * state, then checks that one pixel inside the offset bounds has the background color.
 */
package com.vk.core.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CircleCheckDrawableTest {

    /** A checked mark whose bounds start right of the left edge draws its circle inside them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkedCircleIsDrawnInItsBounds() {
        CircleCheckDrawable check = new CircleCheckDrawable(RuntimeEnvironment.getApplication(), "1");
        check.setBgColor(Color.RED);
        // Bounds span x 100–164 and y 0–64: a 64-pixel square centred at (132, 32).
        check.setBounds(100, 0, 164, 64);
        check.setState(new int[]{android.R.attr.state_checked});
        // Lets main-looper work due within one second run. jumpToCurrentState then ends any
        // transition, so the drawn frame is the final checked one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        check.jumpToCurrentState();

        // The bitmap is 164 pixels wide so that the bounds ending at x 164 fit; columns left of
        // 100 stay blank.
        Bitmap drawn = Bitmap.createBitmap(164, 64, Bitmap.Config.ARGB_8888);
        check.draw(new Canvas(drawn));
        // Pixel (132, 14) lies on the centre column, 18 pixels above the centre. Comparing hex
        // strings makes a failure print readable ARGB values.
        assertEquals(Integer.toHexString(Color.RED), Integer.toHexString(drawn.getPixel(132, 14)));
    }
}
