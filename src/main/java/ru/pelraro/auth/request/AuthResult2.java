/*
 * Visitor-style authorization result that dispatches to one of three result kinds.
 */
package ru.pelraro.auth.request;

public interface AuthResult2 {

	<T> T accept(AuthResultVisitor<T> visitor);

	public interface AuthResultVisitor<T> {

		T visit(AuthorizeRequestCommand.AuthCodeResult result);

		T visit(AuthorizeRequestCommand.CaptchaResult result);

		T visit(AuthorizeRequestCommand.SecondStepResult result);

	}
}
