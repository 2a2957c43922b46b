package ru.pelraro.config;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Function;

import ru.pelraro.utils.Locator;

/**
 * A test's configuration in the started application: the answer gives the values of the getters a
 * test is about, and LOADED for any other call, which goes to the configuration that
 * ConfigurationRepository held before (the one the application loaded at its start).
 */
public final class AnsweringConfiguration {

    /** The answer for a call that the loaded configuration answers. */
    public static final Object LOADED = new Object();

    private AnsweringConfiguration() {
    }

    /**
     * Registers the configuration in the application's Locator in place of the loaded one.
     */
    public static Configuration register(Context context, Function<Method, Object> answer) {
        Configuration loaded = ConfigurationRepository.from(context).getConfiguration();
        Configuration configuration = (Configuration) Proxy.newProxyInstance(Configuration.class.getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, args) -> {
                    Object answered = answer.apply(method);
                    if (answered != LOADED) {
                        return answered;
                    }
                    try {
                        return method.invoke(loaded, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        Locator.from(context).register(ConfigurationRepository.class, new ConfigurationRepository() {
            @Override
            public Configuration getConfiguration() {
                return configuration;
            }
        });
        return configuration;
    }
}
