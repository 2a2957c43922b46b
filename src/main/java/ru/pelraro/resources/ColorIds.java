package ru.pelraro.resources;

/**
 * Color identifiers. Like every constant in this package, they are inlined into callers at compile
 * time, so edits need those callers rebuilt.
 */
final public class  ColorIds {
    final public static int colorIdLa = 2131034134;
    final public static int colorIdLb = 2131034163;
    final public static int colorIdLc = 2131034167;
}
