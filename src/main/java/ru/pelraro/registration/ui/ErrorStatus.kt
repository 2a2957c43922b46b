/*
 * Kinds of registration error an ErrorValue can carry; SERVERERROR is the only one.
 */
package ru.pelraro.registration.ui

enum class ErrorStatus {
    SERVERERROR
}
