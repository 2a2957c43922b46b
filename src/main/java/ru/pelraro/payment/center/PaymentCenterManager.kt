package ru.pelraro.payment.center

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * Контракт класса, предназначенного для работы с активностью Центра оплаты.
 */
interface PaymentCenterManager {

    /**
     * Проверяет, пользовался ли пользователь "Центром оплаты" ранее.
     *
     * @return [Boolean] -- флаг, сигнализирующий, был ли использован "Центр оплаты" ранее.
     */
    fun hasBeenUsed(): Boolean

    /**
     * Помечаем то, что пользователь пользовался "Центром оплаты".
     */
    fun markUsed()

    /**
     * Проверяет, показан ли центр оплат для данного пользователя.
     *
     * @return [Boolean] true, если экран "Центра оплаты" нужно показать, иначе false
     */
    fun isAvailable(): Boolean

    companion object {
        /**
         * Obtains the implementation through Locator for this context instead of constructing one
         * directly.
         */
        fun from(context: Context): PaymentCenterManager =
            Locator.from(context).locate(PaymentCenterManager::class.java)
    }
}
