/*
 * Supplies a portal service id for ServiceMatcher implementations to test.
 */
package ru.pelraro.portal.portal;

public interface PortalServiceSource {
    String getPortalServiceId();
}
