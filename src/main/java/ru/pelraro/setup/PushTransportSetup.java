/*
 * Builds the push message transport. create picks a PushFactory from the default push type and the
 * services available on the device, then makes the transport. It attaches listeners for message
 * processing, settings sending and token registration, plus an availability-status listener for
 * GCM. When Huawei services are used because Play Services are missing, the Huawei receiver
 * components are enabled later, on config load, if the configuration allows it.
 */
package ru.pelraro.setup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.support.api.push.service.HmsMsgService;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.PushDefaults;
import ru.pelraro.util.push.CallsRingingCoordinatorProvider;
import ru.pelraro.util.push.GcmAvailableStatusListener;
import ru.pelraro.util.push.ProcessPushMessageInServiceListener;
import ru.pelraro.util.push.PushFactory;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushTokenRegistrationListener;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.SendSettingsIfRegisteredListener;
import ru.pelraro.util.push.huawei.MailMessagingService;
import ru.pelraro.utils.PlayServicesStatus;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.SafePackageManager;

class PushTransportSetup extends LazySetUpServiceBase<PushMessagesTransport> {

    protected PushTransportSetup() {
        super(PushMessagesTransport.class);
    }

    private void installReceivers(Context app) {
        setComponentState(app, HmsMsgService.class, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        setComponentState(app, MailMessagingService.class, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /**
     * If the package manager returns no result, the state is treated as
     * COMPONENT_ENABLED_STATE_DEFAULT.
     */
    private int getReceiverState(SafePackageManager.SafePreferences packageManager, ComponentName componentName) {
        return packageManager.getComponentEnabledSetting(componentName)
                .withDefault(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
                .get();
    }

    private PushFactory selectPushFactory(Context application) {
        // STUB gives the stub factory. GCM gives the GCM factory when Play Services are present;
        // otherwise it gives HMS when Huawei services are present, and otherwise falls through to
        // default. Any value other than STUB or GCM also gets the GCM factory.
        switch (PushDefaults.defaultPushType) {
            case STUB:
                return PushType.STUB.getPushFactory();
            case GCM:
                if (PlayServicesStatus.isAvailable(application)) {
                    return PushType.GCM.getPushFactory();
                } else if (CommonDataManager.hasHuaweiServices(application)) {
                    // The receivers are enabled only after configuration loads and only if
                    // isHuaweiReceiversEnabled is true. The HMS factory is returned right away
                    // either way.
                    Locator.from(application).locate(InitConfigurationRepoManager.class).addListener(() -> {
                        if (ConfigurationRepository.from(application).getConfiguration().isHuaweiReceiversEnabled()) {
                            installReceivers(application);
                        }
                    });
                    return PushType.HMS.getPushFactory();
                }
            default:
                return PushType.GCM.getPushFactory();
        }
    }

    private void setComponentState(Context app, Class<?> cls, int state) {
        ComponentName componentName = new ComponentName(app, cls);
        SafePackageManager.SafePreferences packageManager = SafePackageManager.from(app);
        final int eachReceiverState = getReceiverState(packageManager, componentName);
        // The setting is written only when it differs, so a component already in the wanted state
        // is left alone.
        if (eachReceiverState != state) {
            // DONT_KILL_APP asks Android not to kill the app process when the component state
            // changes.
            packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP)
                    .withDefault(null)
                    .get();
        }
    }

    @Override
    public PushMessagesTransport create(MailApplication application) {
        PushFactory f = selectPushFactory(application);
        PushMessagesTransport transport = f.createTransport(application);
        // PushTokenRegistrationListener also receives the transport itself.
        transport.addListener(new ProcessPushMessageInServiceListener(application, new CallsRingingCoordinatorProvider(application)));
        transport.addListener(new SendSettingsIfRegisteredListener(application));
        transport.addListener(new PushTokenRegistrationListener(application, transport));
        // The type is read from the created transport, not from the default push type, before
        // GcmAvailableStatusListener is added.
        if (transport.getPushMessageType() == PushType.GCM) {
            transport.addListener(new GcmAvailableStatusListener(application));
        }
        return transport;
    }
}
