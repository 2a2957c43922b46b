package ru.pelraro.march.pechkin;

/**
 * Supplies an Injector instance through its single getPechkin method.
 */
public interface PechkinProvider {
    Injector getPechkin();
}
