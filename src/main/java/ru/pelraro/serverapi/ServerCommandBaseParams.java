package ru.pelraro.serverapi;

/**
 * Base of server request params; params of the same class are equal unless a subclass compares
 * its own fields too.
 */
public class ServerCommandBaseParams {

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
