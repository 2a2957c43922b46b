package ru.pelraro.logic.content;

/**
 * What a profile load asks access for.
 */
public class ProfileAccessRequest {
}
