package ru.pelraro.auth;

import android.os.Bundle;

/**
 * The login screen's presenter: started with the activity's saved state, it reloads when a new
 * intent arrives and retries after a failed sign-in.
 */
public interface LoginPresenter {

    void onCreate(Bundle savedInstanceState);

    void reload();

    void retry();
}
