package ru.pelraro.utils

import com.google.android.material.animation.ArgbEvaluatorCompat

/**
 * Возвращает входное start значение, умноженное на [fraction] к end.
 *
 * Например, 0.25 [fraction] вернет значение ровно на четверть короче end.
 *
 * @param start начало отсчета
 * @param end конец значения
 * @param fraction дробное значение промежутка между start и end
 */
fun lerp(
        start: Float,
        end: Float,
        fraction: Float
) = start + fraction * (end - start)

/**
 * Возвращает входное start значение, умноженное на дробь к end
 * Дроь будет вычислена на основе [value] относительно [rangeStart] и [rangeEnd]
 * Если [value] < [rangeStart], возвращается начальное значение
 * Если [value] > [rangeEnd], возвращается конечное значение
 *
 * @param start начало отсчета
 * @param end конец значения
 * @param rangeStart начало диапазона
 * @param rangeEnd конец диапазона
 * @param value значение, находящееся между начальным и конечным значением
 */
fun lerpInRange(
        start: Float,
        end: Float,
        rangeStart: Float,
        rangeEnd: Float,
        value: Float
) = when {
    // Values outside the range clamp to start or end. Example: start 0, end 100, range 10..30,
    // value 15 gives fraction 0.25 and result 25. If rangeStart equals rangeEnd and value equals
    // both, the fraction is 0/0, i.e. NaN.
    value < rangeStart -> start
    // Both bounds are inclusive, so value equal to rangeEnd goes through lerp with fraction 1.
    value > rangeEnd -> end
    else -> lerp(start, end, (value - rangeStart) / (rangeEnd - rangeStart))
}

/*
* Возвращает цвет полученный в результате анимации fraction от startColor до endColor
* @param startColor начальный цвет
* @param endColor конечный цвет
* @param fraction значение, находящееся между начальным и конечным значением цвета
* */
fun evaluateArgb(
        startColor: Int,
        endColor: Int,
        fraction: Float
): Int = ArgbEvaluatorCompat.getInstance().evaluate(fraction, startColor, endColor)

/*
* Возвращает цвет полученный в результате анимации fraction от startColor до endColor
* Дроь будет вычислена на основе [value] относительно [rangeStart] и [rangeEnd]
* Если [value] < [rangeStart], возвращается начальное значение цвета
* Если [value] > [rangeEnd], возвращается конечное значение цвета
* @param startColor начальный цвет
* @param endColor конечный цвет
* @param rangeStart начало диапазона
* @param rangeEnd конец диапазона
* @param value значение, находящееся между начальным и конечным значением цвета
*
* */
fun evaluateArgbInRange(
        startColor: Int,
        endColor: Int,
        rangeStart: Float,
        rangeEnd: Float,
        value: Float
) = when {
    // Same clamping and fraction as lerpInRange; the fraction is then applied by
    // ArgbEvaluatorCompat.
    value < rangeStart -> startColor
    value > rangeEnd -> endColor
    else -> evaluateArgb(startColor, endColor, (value - rangeStart) / (rangeEnd - rangeStart))
}
