package ru.pelraro.ui.fragments.mailbox;

/**
 * The event of a letter scrolled past its threshold; it carries nothing more than its id.
 */
public class ScrollEventParams implements IconProvider {
}
