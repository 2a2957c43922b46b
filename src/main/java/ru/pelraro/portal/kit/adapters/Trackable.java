/*
 * Empty interface with no methods; implementing it imposes no obligations.
 */
package ru.pelraro.portal.kit.adapters;

public interface Trackable { }
