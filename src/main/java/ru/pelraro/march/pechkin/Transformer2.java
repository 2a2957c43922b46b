package ru.pelraro.march.pechkin;

/**
 *  Base class for classes that transform input params to some class T
 *  */
public abstract class Transformer2<T, P>{

    /**
     * Conversion hook for subclasses; callers use transform instead.
     */
    protected abstract T doTransform(P params);

    public abstract T transform(P params);
}
