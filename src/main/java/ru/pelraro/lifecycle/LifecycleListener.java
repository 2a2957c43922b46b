/*
 * Receives create, destroy and state-save callbacks, along with the Bundle that the owner passes
 * in.
 */
package ru.pelraro.lifecycle;

import android.os.Bundle;

public interface LifecycleListener {

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onSaveInstanceState(Bundle bundle);
}
