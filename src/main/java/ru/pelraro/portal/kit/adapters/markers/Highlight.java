/*
 * Empty interface: declares no methods, so implementing it adds no contract.
 */
package ru.pelraro.portal.kit.adapters.markers;

public interface Highlight {

}
