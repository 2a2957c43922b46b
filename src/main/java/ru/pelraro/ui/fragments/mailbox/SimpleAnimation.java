package ru.pelraro.ui.fragments.mailbox;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the mail and attachment lists: the default add, remove, move and change
 * animations.
 */
public class SimpleAnimation extends DefaultItemAnimator {
}
