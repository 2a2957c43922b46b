/*
 * Holds one shared logger, tagged with OrderBinder's class, for the order plate code.
 */
package ru.pelraro.ui.fragments.adapter.order

import ru.pelraro.util.log.Log

object OrderLogHolder {

    val log: Log = Log.getLog(OrderBinder::class.java)

}
