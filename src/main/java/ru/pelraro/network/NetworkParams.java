package ru.pelraro.network;

/**
 * A value of one account's data, e.g. a message id with the account login.
 */
public class NetworkParams<T> {

    private final T mData;
    private final String mAccount;

    public NetworkParams(T data, String account) {
        mData = data;
        mAccount = account;
    }

    public T getData() {
        return mData;
    }

    public String getAccount() {
        return mAccount;
    }
}
