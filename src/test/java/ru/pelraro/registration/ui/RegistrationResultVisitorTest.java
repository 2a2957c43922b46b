/*
 * Checks that the registration result visitor turns each authorization result into an
 * onAccountRegistered call carrying that result's kind. An auth code result and a second-step
 * result give AUTH_CODE and SECOND_STEP, in that order. Since the list holds only those two
 * entries, neither failure callback fired.
 */
package ru.pelraro.registration.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AuthorizeRequestCommand;

public class RegistrationResultVisitorTest {

    @Test
    public void everyAuthResultReportsTheAccountRegisteredWithItsKind() {
        final List<Object> got = new ArrayList<>();
        RegistrationResultVisitor visitor = new RegistrationResultVisitor(new SignupConfirmDelegate.ConfirmResultReceiver() {
            public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result) { got.add(result); }
            public void onRegistrationFail(int errorId) { got.add(errorId); }
            public void onRegistrationFail(List<ErrorValue> errors) { got.add(errors); }
        });

        new AuthorizeRequestCommand.AuthCodeResult().accept(visitor);
        new AuthorizeRequestCommand.SecondStepResult().accept(visitor);
        assertEquals("[AUTH_CODE, SECOND_STEP]", got.toString());
    }
}
