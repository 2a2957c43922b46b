/*
 * A predicate over PortalServiceSource objects that tells whether a source matches.
 */
package ru.pelraro.portal.portal;

public interface ServiceMatcher {
    boolean matches(PortalServiceSource source);
}
