/*
 * A final class implementing WebViewDelegate that declares no members of its own.
 */
package ru.pelraro.ui.calls;

import ru.pelraro.calls.WebViewDelegate;

public final class CallsDefault implements WebViewDelegate {

}
