/*
 * Holds three fixed int literals named as theme identifiers. themeIdLb equals the last entry of
 * StyleableIds.styleableValuesLd.
 */
package ru.pelraro.resources;

final public class  ThemeIds {
    final public static int themeIdLa = 2130968921;
    final public static int themeIdLb = 2130969506;
    final public static int themeIdLc = 2130969609;
}
