/*
 * Gives callers the host's portal ViewDelegate through a single getter.
 */
package ru.pelraro.ui;

import ru.pelraro.portal.kit.backdrop.ViewDelegate;

public interface PortalKitProvider
{
	ViewDelegate getPortal();
}
