package ru.pelraro.arch.state;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A value a presenter publishes and its views observe. A state holder hands its last value to an
 * observer that comes later; an event holder only delivers values set after the observer came.
 */
public class StateHolder<T> {

    private final boolean replaysLastValue;
    private final List<Function1<? super T, Unit>> observers = new CopyOnWriteArrayList<>();
    private volatile T currentValue;
    private volatile boolean hasValue;

    public StateHolder(boolean replaysLastValue, T initialValue) {
        this.replaysLastValue = replaysLastValue;
        if (initialValue != null) {
            this.currentValue = initialValue;
            this.hasValue = true;
        }
    }

    public T getValue() {
        return currentValue;
    }

    /**
     * Observers hear the value on the main thread: a value set on another thread (an interactor's
     * work) is handed to them from there.
     */
    public void setValue(final T value) {
        this.currentValue = value;
        this.hasValue = true;
        Looper main = Looper.getMainLooper();
        if (main != null && Looper.myLooper() != main) {
            new Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    notifyObservers(value);
                }
            });
        } else {
            notifyObservers(value);
        }
    }

    private void notifyObservers(T value) {
        for (Function1<? super T, Unit> observer : observers) {
            observer.invoke(value);
        }
    }

    /**
     * observe under the name the account pickers call.
     */
    public void subscribe(Function1<? super T, Unit> observer) {
        observe(observer);
    }

    /**
     * An observer written in Java: a lambda with no result.
     */
    public interface Observer<T> {
        void onChanged(T value);
    }

    public void observe(final Observer<? super T> observer) {
        observe(new Function1<T, Unit>() {
            @Override
            public Unit invoke(T value) {
                observer.onChanged(value);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Drops every observer: the views that observed the holder are gone.
     */
    public void removeObservers() {
        observers.clear();
    }

    public void observe(Function1<? super T, Unit> observer) {
        observers.add(observer);
        if (replaysLastValue && hasValue) {
            observer.invoke(currentValue);
        }
    }
}
