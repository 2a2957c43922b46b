package ru.pelraro.data.entities;

/**
 * An entity with an id of type ID.
 */
public interface Identifier<ID> {
    ID getId();

    void setId(ID id);
}
