package ru.pelraro.calls

/**
 * Lets the calls screens open their web pages; CallsDefault is the one the app gives.
 */
interface WebViewDelegate
