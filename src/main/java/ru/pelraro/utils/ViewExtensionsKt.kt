package ru.pelraro.utils

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Применяет заданные системные отступы к параметру margin у вью
 * [insetsToApply] - набор отступов, которые необходимо применить
 */
fun View.applyInsets(vararg insetsToApply: Insets) {
    // Margins are read once, before any insets arrive, so each dispatch adds the inset to the
    // original margin instead of stacking on the last result. The cast throws if layout params are
    // not MarginLayoutParams.
    val viewLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
    val oldLeft = viewLayoutParams.leftMargin;
    val oldTop = viewLayoutParams.topMargin;
    val oldRight = viewLayoutParams.rightMargin;
    val oldBottom = viewLayoutParams.bottomMargin;
    setOnApplyWindowInsetsListener { view, windowInsets ->
        insetsToApply.forEach {
            when (it) {
                // Each call changes only the named side, so the sides listed in insetsToApply are
                // set independently.
                Insets.LEFT -> view.setMargins(left = oldLeft + windowInsets.systemWindowInsetLeft)
                Insets.TOP -> view.setMargins(top = oldTop + windowInsets.systemWindowInsetTop)

                Insets.RIGHT -> view.setMargins(right = oldRight + windowInsets.systemWindowInsetRight)
                Insets.BOTTOM -> view.setMargins(bottom = oldBottom + windowInsets.systemWindowInsetBottom)
            }
        }
        // Insets are returned as received, not consumed.
        windowInsets
    }
}

/**
 * @return Rect - прямоугольник с точкой левого верхнего угла верстки слева и координатой правого нижнего угла
 */
fun View.calculateAbsoluteLocation(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(
        location[0],
        location[1],
        location[0] + width,
        location[1] + height
    )
}

/**
 * Расчитывает абсолютную точку центра в пикселях
 */
fun View.calculateAbsolutePointOfCenter(): Point {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // Integer division rounds down; a view at x 10 with width 5 gives centre x 12.
    return Point(
        location[0] + (width / 2),
        location[1] + (height / 2)
    )
}

/**
 * Если все параметры не null, то выполняет блок кода
 * @return возвращает результат высполения блока кода или null
 */
fun <T : Any, P : Any, K : Any, R : Any?> withNonNull3(o: T?, p: P?, k: K?, block: (t: T, p: P, k: K) -> R): R? {
    return if ((o != null) && (p != null) && (k != null)) {
        block(o, p, k)
    } else {
        null
    }
}

/**
 * Если все параметры не null, то выполняет блок кода
 * @return возвращает результат высполения блока кода или null
 */
fun <T : Any, P : Any, R : Any?> withNonNull2(o: T?, p: P?, block: (t: T, p: P) -> R): R? {
    return if ((o != null) && (p != null)) {
        block(o, p)
    } else {
        null
    }
}

/**
 * Переносит элемент с [fromIndex] в [toIndex] и смещает остальные нужные элементы
 */
fun <T : Any> MutableList<T>.moveElement(fromIndex: Int, toIndex: Int): MutableList<T> {
    // Both indices must lie in 0 until size. toIndex is the position in the resulting list: moving
    // 0 to 2 in [a, b, c] gives [b, c, a].
    if (fromIndex < 0 || fromIndex >= size || toIndex < 0 || toIndex >= size) {
        throw IndexOutOfBoundsException("You're out of range! From=$fromIndex, to=$toIndex, size=$size")
    }
    if (fromIndex == toIndex) {
        return this
    }
    val element = get(fromIndex)
    removeAt(fromIndex)
    add(toIndex, element)

    return this
}

/**
 * Значение -1 оставляет соответствующий margin без изменений
 */
fun View.setMargins(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
    // -1 is the "keep" marker, so a real margin of -1 cannot be set through this. Throws
    // ClassCastException without MarginLayoutParams.
    val viewLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
    viewLayoutParams.setMargins(
        if (left == -1) viewLayoutParams.leftMargin else left,
        if (top == -1) viewLayoutParams.topMargin else top,
        if (right == -1) viewLayoutParams.rightMargin else right,
        if (bottom == -1) viewLayoutParams.bottomMargin else bottom
    )
}
