package ru.pelraro.cache.commands;

import ru.pelraro.data.cmd.server.AttachRequestCommand;

/**
 * A command that loads one attachment: which attachment of which account it asks for.
 */
public interface AttachCommandContract {

    AttachRequestCommand.Params getRequestParams();
}
