/*
 * Small stateless helpers: conditional apply, let and forEach that act only when a nullable
 * Boolean is exactly true, wrappers that turn any thrown Throwable into null or silence,
 * null-guarded multi-argument let, and small conversions.
 */
package com.vk.core.extensions

inline fun Any.className(): String = javaClass.simpleName

inline infix fun <T, R> T.mapToPair(r: R) = this to r

/**
 * Both null and false skip the block; the receiver is returned either way.
 */
inline fun <T> T.applyIf(b: Boolean?, block: T.() -> Unit) = apply {
    if (b == true) {
        block()
    }
}

inline fun <T, N : Number> T.applyPos(value: N, block: T.(N) -> Unit) = also {
    // Zero also fails the check, so applyPos(0) throws IllegalArgumentException before the block
    // runs.
    require(value.toDouble() > 0) { "Value is negative $value!" }
    block(it, value)
}

/**
 * The block's result replaces the receiver only when b is true.
 */
inline fun <T> T.letIf(b: Boolean?, block: T.() -> T) =
    if (b == true) block() else this

inline fun <T> Iterable<T>.forEachIf(b: Boolean?, block: T.() -> Unit) {
    if (b == true) {
        forEach(block)
    }
}

/**
 * Returns b itself, whether or not the block ran.
 */
inline fun ifTrue(b: Boolean, block: () -> Unit) = b.also {
    if (it) {
        block()
    }
}

inline val Any?.exhaustive: Any?
    get() = this

/**
 * Declared to return T so a call fits wherever any type is expected, since it always throws.
 */
inline fun <T> impossible(reason: String = "unreachable"): T = throw AssertionError(reason)

/**
 * Lists are joined in argument order and duplicates are kept; with no arguments the result is
 * empty.
 */
public fun <T> toList(vararg lists: Collection<T>): ArrayList<T> {
    val result = ArrayList<T>()
    for (list in lists) result.addAll(list)
    return result
}

public inline fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * Runs the block and returns its result, or null if it throws
 */
public inline fun <R> safeCall(block: () -> R) =
    try {
        block()
    } catch (e: Throwable) {
        null
    }

public inline fun <T, R : Any> T.safeLet(block: (T) -> R) =
    try {
        block(this)
    } catch (e: Throwable) {
        null
    }

public inline fun <T1 : Any, T2 : Any, R : Any> multiLet(
    p1: T1?,
    p2: T2?,
    block: (T1, T2) -> R
) = if (p1 != null && p2 != null) {
    // The block runs only when both values are non-null.
    block(p1, p2)
} else {
    null
}

public inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> multiLet(
    p1: T1?,
    p2: T2?,
    p3: T3?,
    block: (T1, T2, T3) -> R
) = if (p1 != null && p2 != null && p3 != null) {
    block(p1, p2, p3)
} else {
    null
}

/**
 * Like try-catch suppress
 */
public inline fun safeRun(block: () -> Unit) = try {
    block()
} catch (e: Throwable) {
}
