package ru.pelraro.ui.fragments

/**
 * The maker of a mail list's row holders (MailViewHolderFactory2), under the name the folder
 * sources give it.
 */
typealias ViewHolderFactory = MailViewHolderFactory2
