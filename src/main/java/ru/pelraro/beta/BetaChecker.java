package ru.pelraro.beta;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * addListener takes a Kotlin Function1 that receives a Boolean and returns Unit. The listener
 * hears whether this is the beta once that is known (at once when it already is); subscribe and
 * addListener are whenBetaStateKnown under its callers' names.
 */
public interface BetaChecker {
    boolean isBeta(Context context);

    void whenBetaStateKnown(Function1<? super Boolean, Unit> action);

    default void addListener(Function1<? super Boolean, Unit> listener) {
        whenBetaStateKnown(listener);
    }

    default void subscribe(Function1<? super Boolean, Unit> listener) {
        whenBetaStateKnown(listener);
    }
}
