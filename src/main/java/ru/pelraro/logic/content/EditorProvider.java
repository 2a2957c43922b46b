package ru.pelraro.logic.content;

/**
 * Makes edit requests on threads.
 */
public interface EditorProvider {

    EditorRequestImpl<? extends EditorRequestImpl<?>> createEditor(String[] threadIds);
}
