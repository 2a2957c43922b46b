package ru.pelraro.config.dto;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * A settings interface answering the given getters by name; any other getter gives false (for flags) or null.
 */
final class Settings {

    private Settings() {
    }

    @SuppressWarnings("unchecked")
    static <T> T of(Class<T> type, Object... namesAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (values.containsKey(method.getName())) {
                return values.get(method.getName());
            }
            Class<?> returned = method.getReturnType();
            return returned == boolean.class || returned == Boolean.class ? Boolean.FALSE : null;
        });
    }
}
