package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.pin.PinAccountRepository;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.ui.notifications.Showable;
import ru.pelraro.ui.notifications.SnackbarNotice;
import ru.pelraro.util.pin.PinAccountStore;
import ru.pelraro.util.pin.PinValidationServiceImpl;
import ru.pelraro.utils.Locator;

public class PinSetUp implements SetupStep {
    @Override
    public void apply2(MailApplication application) {
        // Registers two services without SetUpServiceBase, so a failure here is not logged with a
        // service name. The account store wraps Authenticator's account manager.
        PinAccountStore pinAccountStore = new PinAccountStore(Authenticator.getAccountManager(application));
        Locator.from(application).register(PinAccountRepository.class, pinAccountStore);

        PinValidationServiceImpl validationService = new PinValidationServiceImpl(application);
        Locator.from(application).register(PinValidationService.class, validationService);

        // The PIN screens' notices (a failed check's message) go to the top activity's snackbar;
        // made on first use, as it follows the activities that a later step tracks.
        Locator.from(application).registerLazy(Showable.class, () -> new SnackbarNotice(application));
    }
}
