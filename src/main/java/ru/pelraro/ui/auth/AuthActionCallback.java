/*
 * Callback contract for an auth action: run it with apply, or report a failure message through
 * showError.
 */
package ru.pelraro.ui.auth;

public interface AuthActionCallback {

	void apply();

	void showError(String errorMessage);

}
