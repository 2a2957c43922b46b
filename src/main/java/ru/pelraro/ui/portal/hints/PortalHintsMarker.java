/*
 * Declares no methods, so implementing it serves only as a type tag.
 */
package ru.pelraro.ui.portal.hints;

public interface PortalHintsMarker {
}
