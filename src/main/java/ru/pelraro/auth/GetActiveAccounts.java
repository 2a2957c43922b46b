/*
 * Decides whether a calling package may see the device accounts by checking its signing
 * certificate, then returns those accounts together with a status. onExecute passes the package
 * name held as the command's params to validateCertificates, along with two strategies built from
 * the context and the OAuth client id. The resulting status decides whether AccountsProvider is
 * queried or an empty list is returned. The work runs on the executor named "NETWORK".
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.resources.StringIds;
import ru.pelraro.util.log.Log;

public class GetActiveAccounts extends Command<String, GetActiveAccounts.Result> {

    private final Context context;
    private final OAuthParams oAuthParams;
    private final Log logger = Log.getLog(GetActiveAccounts.class);

    public GetActiveAccounts(Context context, String packageName, OAuthParams oAuthParams) {
        super(packageName);
        this.context = context;
        this.oAuthParams = oAuthParams;
    }

    /**
     * Order matters: the resource signature is tried first, then the client-id strategy, and the
     * last failure decides the status.
     */
    private CertificateChecker.ValidationStrategy[] createCertificateCheckers() {
        return new CertificateChecker.ValidationStrategy[]{
                new CertificateChecker.ResourceValidationStrategy(StringIds.internal_app_signature, context),
                new CertificateChecker.ClientValidationStrategy(context, oAuthParams.getClientId())
        };
    }

    /**
     * The first strategy that validates gives INTERNAL and stops the loop; otherwise the last
     * checker's failure wins. For example, NotInternalClient from the first check then
     * UnknownPackage from the second yields UNKNOWN_CLIENT. An empty array yields NOT_INTERNAL.
     */
    private Result.Status validateCertificates(String packageName, CertificateChecker.ValidationStrategy[] checkers) {
        Result.Status status = Result.Status.NOT_INTERNAL;
        for (CertificateChecker.ValidationStrategy checker : checkers) {
            try {
                new CertificateChecker(checker).validate(packageName);
                logger.i("MailRuAuthSDK", "validation success");
                status = Result.Status.INTERNAL;
                break;
            } catch (CertificateChecker.NotInternalClient e) {
                logger.i("MailRuAuthSDK", "validation fail: NotInternal Client");
                status = Result.Status.NOT_INTERNAL;
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.UnknownPackage ignored) {
                logger.i("MailRuAuthSDK", "validation fail: Unknown client/package");
                status = Result.Status.UNKNOWN_CLIENT;
            }
        }
        return status;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("NETWORK");
    }

    @Override
    protected Result onExecute(ExecutorProvider executorProvider) {
        Result.Status status = validateCertificates(getParams(), createCertificateCheckers());

        // NOT_INTERNAL callers still receive the accounts; only UNKNOWN_CLIENT gets an empty list.
        if (status != Result.Status.UNKNOWN_CLIENT) {
            logger.i("MailRuAuthSDK", "package validation OK for " + getParams());
            return new Result(status, new AccountsProvider(context).getAccounts());
        } else {
            logger.i("MailRuAuthSDK", "package validation FAILED for " + getParams());
            //если приложение не прошло валидацию, возвращаем пустой список
            return new Result(status, Collections.<Account>emptyList());
        }
    }


    /**
     * On UNKNOWN_CLIENT the list is Collections.emptyList, which is immutable, so callers must not
     * add to it.
     */
    public static class Result {
        private final List<Account> accounts;
        private final Status status;

        public Result(Status status, List<Account> accounts) {
            this.status = status;
            this.accounts = accounts;
        }

        public List<Account> getAccounts() {
            return accounts;
        }

        public Status getStatus() {
            return status;
        }

        public enum Status {
            INTERNAL,
            NOT_INTERNAL,
            UNKNOWN_CLIENT,
        }
    }
}
