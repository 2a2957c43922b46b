/*
 * Holds three dimension identifiers as fixed int literals, ascending from La to Lc.
 */
package ru.pelraro.resources;

final public class  DimenIds {
    final public static int dimenIdLa = 2131886095;
    final public static int dimenIdLb = 2131886393;
    final public static int dimenIdLc = 2131886455;
}
