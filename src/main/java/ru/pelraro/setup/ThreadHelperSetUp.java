/*
 * Builds the helpers repository from storage, a loader and the located RequestArbiter, then
 * registers two handlers on it before it is registered under HelpersRepository. The thread helper
 * handler changes the account's thread mode through a command. The to-myself metathread handler
 * only writes a preference.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.db.cmd.threads.ChangeThreadModeCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelpersLoader;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.helpers.HelpersStorage;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.utils.Locator;

public class ThreadHelperSetUp extends SetUpServiceBase<HelpersRepository> {

    ThreadHelperSetUp() {
        super(HelpersRepository.class);
    }

    @Override
    public HelpersRepository create(MailApplication application) {
        // RequestArbiter must already be in the locator when this step runs. The same arbiter is
        // given to the repository and, later, to each thread-mode command.
        RequestArbiter arbiter = Locator.locate(application, RequestArbiter.class);
        HelpersRepositoryImpl result = new HelpersRepositoryImpl(arbiter,
                new HelpersStorage(application),
                new HelpersLoader(application));
        // The handlers are registered before create returns, so they are in place before the
        // repository is registered under HelpersRepository.
        bindThreadHelpers(application, arbiter, result);
        return result;
    }

    private void bindThreadHelpers(final Context context,
                                   final RequestArbiter arbiter, HelpersRepository repository) {
        repository.registerHandler(HelperType.THREAD_HELPER.getIndex(), new HelpersRepository.HelperHandler() {

            @Override
            public void onHelperLoaded(MailboxContext accountMailManager, Helper helper) {
                String login = accountMailManager.getProfile().getLogin();
                // This runs only when the stored setting and the helper disagree. For example, if
                // threads are enabled locally but helper.isEnabled() is false, a command with
                // false is executed and the data manager is told the thread mode changed for that
                // login. When they agree, nothing happens.
                if (ThreadPreferenceActivity.isThreadsEnabled(context, login) != helper.isEnabled()) {
                    applyHelper(accountMailManager, helper);
                    CommonDataManager.from(context).onThreadModeChanged(login);
                }
            }

            @Override
            public void applyHelper(MailboxContext accountMailManager, Helper helper) {
                // The command is built and executed through the arbiter each time. This method is
                // also called from onHelperLoaded.
                new ChangeThreadModeCommand(context,
                        new ChangeThreadModeCommand.Params(accountMailManager, helper.isEnabled())).execute(arbiter);
            }
        });
        repository.registerHandler(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex(), new HelpersRepository.HelperHandler() {
            @Override
            public void onHelperLoaded(MailboxContext accountMailManager, Helper helper) {
                String login = accountMailManager.getProfile().getLogin();
                // When the stored value differs from the helper, it is overwritten with the
                // helper's value. No command runs and the data manager is not notified.
                if (ThreadPreferenceActivity.isToMyselfMetathreadEnabled(context, login) != helper.isEnabled()) {
                    ThreadPreferenceActivity.setToMyselfMetathreadEnabled(context, login, helper.isEnabled());
                }
            }

            @Override
            public void applyHelper(MailboxContext accountMailManager, Helper helper) {
                //do nothing
            }
        });

    }

}
