/*
 * Provides view and window helpers: partial margin updates, drawing behind a transparent status
 * bar, and insets with the bottom part removed.
 */
package ru.pelraro.portal.kit.helpers

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

// A value of -1 keeps the current margin on that side
fun View.setMargins(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
    // Throws if the view's layout params are not MarginLayoutParams. Example: with margins
    // 4,4,4,4, setMargins(top = 16) gives 4,16,4,4.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        if (left == -1) params.leftMargin else left,
        if (top == -1) params.topMargin else top,
        if (right == -1) params.rightMargin else right,
        if (bottom == -1) params.bottomMargin else bottom
    )
}

@Suppress("KDocMissingDocumentation")
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity.transparentActivity() {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Lets content lay out under the status bar, with stable insets.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}

@RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
fun WindowInsets.withConsumedBottomInset(): WindowInsets? {
    // Copies the system window insets with bottom set to zero: left 0, top 63, right 0, bottom 126
    // becomes 0, 63, 0, 0.
    return WindowInsetsCompat.Builder(WindowInsetsCompat.toWindowInsetsCompat(this))
        .setSystemWindowInsets(Insets.of(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, 0))
        .build()
        .toWindowInsets()
}
