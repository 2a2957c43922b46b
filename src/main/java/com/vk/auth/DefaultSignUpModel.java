package com.vk.auth;

import android.content.Context;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.internal.ApiCommand;
import com.vk.auth.api.commands.AuthByExchangeTokenCommand;
import com.vk.auth.api.commands.AuthCommand;
import com.vk.auth.api.commands.CheckNameCommand;
import com.vk.auth.api.commands.CheckPhoneCommand;
import com.vk.auth.api.commands.GetAppScopesCommand;
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand;
import com.vk.auth.api.commands.GuessUserSexCommand;
import com.vk.auth.api.commands.SignUpCommand;
import com.vk.auth.api.commands.ValidatePhoneCancelCommand;
import com.vk.auth.api.commands.ValidatePhoneCommand;
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand;
import com.vk.auth.api.models.AppScope;
import com.vk.auth.api.models.AuthResult;
import com.vk.auth.api.models.ConfirmPhoneResponse;
import com.vk.auth.api.models.ExchangeTokenInfo;
import com.vk.auth.api.models.SignUpResult;
import com.vk.auth.api.models.ValidatePhoneResult;
import com.vk.auth.countries.CountriesHelper;
import com.vk.auth.enterphone.choosecountry.Country;
import com.vk.auth.main.AuthModel;
import com.vk.auth.main.SignUpModel;
import com.vk.superapp.api.internal.extensions.ApiCommandExtKtKt;

import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * SignUpModel that sends each command through the api manager of the subclass; links, libverify
 * services, hosts and the api manager itself are left to the subclass.
 */
public abstract class DefaultSignUpModel implements SignUpModel {

    protected final Context appContext;
    private final int applicationId;
    private final String applicationSecretKey;

    private final Pattern checkCodePattern = Pattern.compile("\\d{4,6}");
    private final Pattern reserveCodePattern = Pattern.compile("\\d{8}");

    public DefaultSignUpModel(Context context, int applicationId, String applicationSecretKey) {
        this.appContext = context.getApplicationContext();
        this.applicationId = applicationId;
        this.applicationSecretKey = applicationSecretKey;
    }

    /**
     * Runs the command off the main thread and delivers its result on the main thread.
     */
    protected <T> Observable<T> toUiObservable(ApiCommand<T> command) {
        return ApiCommandExtKtKt.toUiObservable(command, getApiManager(), null,
            ex -> new VKApiExecutionException(-1, "", true, ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : "Unknown error"));
    }

    @Override
    public AuthModel.FacebookModel createFacebookModel() {
        return AuthModel.FacebookModel.Companion.getDUMMY();
    }

    @Override
    public Single<Country> predictCountry() {
        return Single.fromCallable(() -> CountriesHelper.INSTANCE.predictCountryBySim(appContext))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Country>> loadCountries() {
        return Observable.fromCallable(() -> CountriesHelper.INSTANCE.loadCountries(appContext))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public int getClientId() {
        return applicationId;
    }

    @Override
    public String getClientSecret() {
        return applicationSecretKey;
    }

    @Override
    public Pattern getCheckCodePattern() {
        return checkCodePattern;
    }

    @Override
    public Pattern getReserveCodePattern() {
        return reserveCodePattern;
    }

    @Override
    public String getSupportEmail() {
        return "support@vk.com";
    }

    @Override
    public int getPasswordMinLength() {
        return 6;
    }

    @Override
    public Observable<Boolean> checkPhone(CheckPhoneCommand command) {
        return toUiObservable(command);
    }

    @Override
    public Observable<ValidatePhoneResult> validatePhone(ValidatePhoneCommand validatePhoneCommand) {
        return AuthModel.DefaultImpls.validatePhone(this, validatePhoneCommand);
    }

    @Override
    public Observable<ValidatePhoneResult> validatePhoneObs(ValidatePhoneCommand command) {
        return toUiObservable(command);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Observable<Void> validatePhoneCancel(ValidatePhoneCancelCommand command) {
        return (Observable) toUiObservable(command);
    }

    @Override
    public Observable<AuthResult> auth(AuthCommand command) {
        return toUiObservable(command);
    }

    @Override
    public Observable<AuthResult> auth(AuthByExchangeTokenCommand command) {
        return toUiObservable(command);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Observable<List<AppScope>> getAppScopes(GetAppScopesCommand command) {
        return (Observable) toUiObservable(command);
    }

    @Override
    public Observable<ExchangeTokenInfo> getExchangeTokenInfo(GetExchangeTokenInfoCommand command) {
        return toUiObservable(command);
    }

    @Override
    public Observable<SignUpResult> signUp(SignUpCommand command) {
        return toUiObservable(command);
    }

    @Override
    public Observable<ConfirmPhoneResponse> confirmPhone(ValidatePhoneConfirmCommand command) {
        return toUiObservable(command);
    }

    @Override
    public Observable<Boolean> checkName(CheckNameCommand command) {
        return toUiObservable(command);
    }

    @Override
    public Observable<GuessUserSexCommand.Gender> guessUserSex(GuessUserSexCommand command) {
        return toUiObservable(command);
    }

    @Override
    public Single<Pair<Integer, Integer>> getMinMaxAge(Country country) {
        return Single.fromCallable(() -> CountriesHelper.INSTANCE.getMinMaxAge(appContext, country, SignUpModel.DEF_MIN_AGE, SignUpModel.DEF_MAX_AGE))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }
}
