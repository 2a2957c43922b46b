package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A command that runs with an account's authorization and tells how the server answered it, so
 * that a failed authorization can sign the account out.
 */
public interface AuthorizationAwareCommand {

    CommandStatus<?> getAuthStatus();
}
