/*
 * Holds two fixed int literals named as integer identifiers, with Lb the larger.
 */
package ru.pelraro.resources;

final public class  IntegerIds {
    final public static int integerIdLa = 2132017158;
    final public static int integerIdLb = 2132017163;
}
