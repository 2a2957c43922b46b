/*
 * Checks that EmailDomains.resolve maps an address to a HostAccountInfo.Domain by matching the
 * text after the at sign exactly and with case preserved.
 */
package ru.pelraro.portal.kit.auth

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

class EmailDomainsTest {

    @Test
    fun onlyAnExactDomainMatches() {
        assertEquals(HostAccountInfo.Domain.MAIL, EmailDomains.resolve("a@corp.pelraro.ru"))
        assertEquals(HostAccountInfo.Domain.GMAIL, EmailDomains.resolve("a@gmail.com"))
        // A subdomain of a known domain, a different letter case, or a missing at sign each falls
        // back to OTHER.
        assertEquals(HostAccountInfo.Domain.OTHER, EmailDomains.resolve("a@x.gmail.com"))
        assertEquals(HostAccountInfo.Domain.OTHER, EmailDomains.resolve("a@Gmail.com"))
        assertEquals(HostAccountInfo.Domain.OTHER, EmailDomains.resolve("no-at-sign"))
    }
}
