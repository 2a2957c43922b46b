/*
 * Registers a ServerApiImpl, built from the application, in the locator under the ServerApi key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.ServerApiImpl;
import ru.pelraro.serverapi.ServerApi;

class ServerApiSetUp extends SetUpServiceBase<ServerApi> {

    protected ServerApiSetUp() {
        super(ServerApi.class);
    }

    @Override
    public ServerApi create(MailApplication application) {
        return new ServerApiImpl(application);
    }
}
