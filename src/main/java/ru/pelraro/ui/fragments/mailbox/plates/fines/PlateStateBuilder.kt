/*
 * Holds the fields of one fine as callers set them, in any order and any number of times, with the
 * last value kept; build copies them into a FineInfo. Each setter returns the builder, so calls
 * chain. build does not reset anything, so reusing a builder for a second fine carries over every
 * field that is not set again.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus

/**
 * Collects what the fines plate shows for one fine, field by field, and builds the FineInfo the
 * view binds. The discount amount is the amount shown with the discount; a discount is shown when
 * one is applied and its amount is known.
 */
class PlateStateBuilder {
    private var number: String? = null
    private var discountAmount: String? = null
    private var deadline: String? = null
    private var violation: String? = null
    private var amount: String? = null
    private var address: String? = null
    /**
     * Without setSkin the plate uses the compact skin.
     */
    private var skin: Configuration.GibddPlateSkin = Configuration.GibddPlateSkin.COMPACT
    private var hasPhotos = false
    /**
     * Without setState the plate offers an action, and the default ActionStatus holds NoAction.
     */
    private var state: PaymentStatus = PaymentStatus.ActionStatus()
    private var hasReceipt = false
    private var expanded = false
    private var discountApplied = false

    fun setNumber(number: String?) = apply { this.number = number }

    fun setDiscountAmount(discountAmount: String?) = apply { this.discountAmount = discountAmount }

    fun setDeadline(deadline: String?) = apply { this.deadline = deadline }

    fun setViolation(violation: String?) = apply { this.violation = violation }

    fun setAmount(amount: String?) = apply { this.amount = amount }

    fun setAddress(address: String?) = apply { this.address = address }

    fun setSkin(skin: Configuration.GibddPlateSkin) = apply { this.skin = skin }

    fun setHasPhotos(hasPhotos: Boolean) = apply { this.hasPhotos = hasPhotos }

    fun setState(state: PaymentStatus) = apply { this.state = state }

    fun setHasReceipt(hasReceipt: Boolean) = apply { this.hasReceipt = hasReceipt }

    fun setExpanded(expanded: Boolean) = apply { this.expanded = expanded }

    fun setDiscountApplied(discountApplied: Boolean) = apply { this.discountApplied = discountApplied }

    /**
     * hasDiscount needs both inputs: setDiscountApplied(true) with a null or blank discount amount
     * gives false, and with "450" gives true. Several names change on the way: address becomes
     * violationPlace, hasReceipt becomes paymentLinksVisible and hasPhotos becomes canShowPhoto.
     */
    fun build(): FineInfo = FineInfo(
        documentNumber = number,
        description = violation,
        violationPlace = address,
        amount = amount,
        amountWithDiscount = discountAmount,
        untilDeadline = deadline,
        hasDiscount = discountApplied && !discountAmount.isNullOrBlank(),
        skin = skin,
        paymentStatus = state,
        canShowPhoto = hasPhotos,
        paymentLinksVisible = hasReceipt,
        expanded = expanded
    )
}
