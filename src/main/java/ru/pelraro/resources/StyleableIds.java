/*
 * Holds int index constants and two int arrays whose entries each ascend.
 */
package ru.pelraro.resources;

final public class  StyleableIds {
    /**
     * The values 0 and 1 are valid indices of the two-entry styleableValuesLa, and 0 to 5 are
     * valid indices of the seven-entry styleableValuesLd. Inserting an array entry shifts every
     * later position.
     */
    final public static int styleableIdLb = 0;
    final public static int styleableIdLc = 1;
    final public static int styleableIdLe = 0;
    final public static int styleableIdLf = 1;
    final public static int styleableIdLg = 2;
    final public static int styleableIdLh = 3;
    final public static int styleableIdLi = 4;
    final public static int styleableIdLj = 5;
    final public static int[] styleableValuesLa = {2130969363, 2130969549};
    final public static int[] styleableValuesLd = {16842927, 16842964, 16843072, 2130969203, 2130969504, 2130969505, 2130969506};
}
