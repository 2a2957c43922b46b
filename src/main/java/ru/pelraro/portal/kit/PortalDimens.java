package ru.pelraro.portal.kit;

/**
 * Offsets of the portal backdrop sheet: where it rests expanded and collapsed, and how far the
 * front layer leaves the back layer showing.
 */
public final class PortalDimens {
    public static final int expandedOffset = R.dimen.portal_backdrop_expanded_offset;

    public static final int collapsedOffset = R.dimen.portal_backdrop_collapsed_offset;

    public static final int backdropOffset = R.dimen.portal_backdrop_offset;
}
