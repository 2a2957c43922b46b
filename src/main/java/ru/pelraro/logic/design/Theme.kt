/*
 * Base for per-login theme entries; the name drives activeThemeName comparisons.
 */
package ru.pelraro.logic.design

internal abstract class Theme(val name: String)
