package ru.pelraro.calculator

/**
 * The fee calculator the interactor factory hands out (AppComponent.getFeeCalculator); no screen
 * asks it anything yet.
 */
interface FeeCalculatorSource
