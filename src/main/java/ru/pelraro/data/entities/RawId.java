package ru.pelraro.data.entities;

/**
 * An entity whose id the database generates.
 */
public interface RawId<ID> {
    ID getGeneratedId();

    void setGeneratedId(ID id);
}
