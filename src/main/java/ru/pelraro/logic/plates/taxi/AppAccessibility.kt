package ru.pelraro.logic.plates.taxi

/**
 * How a taxi app can be reached: it is installed and launchable, it can be got from the market,
 * or neither (no market app on the device).
 */
enum class AppAccessibility {
    APP_INSTALLED,
    GO_TO_MARKET,
    NO_PLAY_MARKET
}
