package ru.pelraro.portal.app.adapter

/**
 * The activity that hosts the portal's app fragments.
 */
interface FragmentHost
