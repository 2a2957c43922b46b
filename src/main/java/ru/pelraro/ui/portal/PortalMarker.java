/*
 * Declares no methods, so implementing it serves only as a type tag.
 */
package ru.pelraro.ui.portal;

public interface PortalMarker {
}
