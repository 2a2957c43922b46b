/*
 * Checks that LoadAddressViewModelsDbCmd turns a comma-separated address string into
 * AddressViewModel items, in the order given. A sender is marked muted when a local notification
 * filter exists for that account and sender. The test registers a stub configuration repository in
 * the Locator and stores one filter, then compares the whole list of models.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class LoadAddressViewModelsDbCmdTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addressesBecomeModelsAndAFilteredSenderIsMuted() throws Exception {
        // The dynamic proxy answers true for each Configuration method returning boolean and null
        // for the rest.
        Configuration configuration = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        // Registered under ConfigurationRepository, so lookups through this context's Locator get
        // the proxy configuration.
        Locator.from(context).register(ConfigurationRepository.class, new ConfigurationRepository() {
            @Override
            public Configuration getConfiguration() {
                return configuration;
            }
        });
        LocalNotificationFilter filter = new LocalNotificationFilter();
        filter.setAccount("v@x.ru");
        filter.setSenderName("b@x.ru");
        OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(LocalNotificationFilter.class).create(filter);

        // The command's data is cast unchecked to a list of AddressViewModel.
        List<AddressViewModel> models = (List<AddressViewModel>) new LoadAddressViewModelsDbCmd(context,
                new LoadAddressViewModelsDbCmd.Params("v@x.ru", "Ann <a@x.ru>, Bob <b@x.ru>, c@x.ru"))
                .execute(new DefaultExecutorProvider()).getOrThrow().getData();

        // A bare address has no name: it is shown as the address.
        assertEquals(Arrays.asList(new AddressViewModel("a@x.ru", "Ann", "Ann", "Ann <a@x.ru>", false),
                new AddressViewModel("b@x.ru", "Bob", "Bob", "Bob <b@x.ru>", true),
                new AddressViewModel("c@x.ru", "", "c@x.ru", "<c@x.ru>", false)), models);
    }
}
