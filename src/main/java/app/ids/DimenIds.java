/*
 * Two int identifiers, declared as compile-time constants that javac copies into each class
 * reading them.
 */
package app.ids;

public final class DimenIds {
    public static final int dimenFirst = 2131427333;
    public static final int dimenSecond = 2131427372;
}
