/*
 * Service setup for ServerApi.class. create returns a ServerApiImpl built with no arguments, so it
 * does not use the application passed in.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.ServerApiImpl;
import ru.pelraro.serverapi.ServerApi;

class ServerApiProviderSetup extends SetUpServiceBase<ServerApi> {

    protected ServerApiProviderSetup() {
        super(ServerApi.class);
    }

    @Override
    public ServerApi create(MailApplication application) {
        return new ServerApiImpl();
    }
}
