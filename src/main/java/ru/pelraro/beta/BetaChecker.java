package ru.pelraro.beta;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * addListener takes a Kotlin Function1 that receives a Boolean and returns Unit.
 */
public interface BetaChecker {
    boolean isBeta(Context context);

    void addListener(Function1<? super Boolean, Unit> listener);
}
