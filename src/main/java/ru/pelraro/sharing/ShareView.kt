package ru.pelraro.sharing

/**
 * The presenter of a share screen, as the screen factory hands it out
 * (ScreenComponentFactory.createSharePresenter); Callbacks is that screen.
 */
interface ShareView {

    interface Callbacks
}
