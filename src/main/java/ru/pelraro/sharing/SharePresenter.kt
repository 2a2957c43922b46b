package ru.pelraro.sharing

import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.share.ShareParametersParser

/**
 * The share presenter that ViewPresenterFactory builds: it holds its screen, the application's
 * interactors and the parser that turns a shared intent into a new letter's parameters.
 */
class SharePresenter(
    private val view: ShareView.Callbacks,
    private val interactorFactory: AppComponent,
    private val intentProcessor: ShareParametersParser
) : ShareView
