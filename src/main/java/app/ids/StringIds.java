/*
 * One int identifier, a compile-time constant that javac copies into each class reading it.
 */
package app.ids;

public final class StringIds {
    public static final int labelText = 2131689485;
}
