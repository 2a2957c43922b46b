package ru.pelraro.portal.kit.auth

import ru.pelraro.auth.util.EmailDomainUtils
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

class EmailDomains {
    companion object {
        private val mailDomains = listOf("pelraro.ru", "corp.pelraro.ru", "inbox.ru", "bk.ru", "list.ru")
        private val gmailDomains = listOf("gmail.com")
        private val yandexDomains = listOf("yandex.ru", "yandex.com", "yandex.ua", "yandex.kz", "yandex.by", "yandex.com.tr", "ya.ru")
        private val yahooDomains = listOf("yahoo.com")
        private val outlookDomains = listOf("outlook.com", "hotmail.com")

        /**
         * The extracted domain must equal a list entry exactly. For example, corp.pelraro.ru gives
         * MAIL, but x.gmail.com gives OTHER. The comparison is case-sensitive, and lists are
         * checked in order.
         */
        fun resolve(login: String): HostAccountInfo.Domain {
            val domain = EmailDomainUtils.getDomain(login)

            return when {
                mailDomains.contains(domain) -> HostAccountInfo.Domain.MAIL
                gmailDomains.contains(domain) -> HostAccountInfo.Domain.GMAIL
                yandexDomains.contains(domain) -> HostAccountInfo.Domain.YANDEX
                yahooDomains.contains(domain) -> HostAccountInfo.Domain.YAHOO
                outlookDomains.contains(domain) -> HostAccountInfo.Domain.OUTLOOK
                else -> HostAccountInfo.Domain.OTHER
            }
        }
    }
}
