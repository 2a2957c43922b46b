package ru.pelraro.resources;

/**
 * The transitions of the sign-in screens' fragments: a screen opened slides in over the one it
 * leaves, and back plays the reverse.
 */
final public class AnimationRes {
    final public static int enterAnim = com.my.mail.R.anim.activity_open_enter;
    final public static int exitAnim = com.my.mail.R.anim.activity_open_exit;
    final public static int popEnterAnim = com.my.mail.R.anim.activity_exit_in;
    final public static int popExitAnim = com.my.mail.R.anim.activity_close_exit;
}
