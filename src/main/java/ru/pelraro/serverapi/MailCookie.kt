/*
 * Holds one cookie's name, value, domain and Secure/HttpOnly flags, and renders it either as a
 * bare name=value pair or as a full attribute string. Equality and hashing cover all five fields,
 * so two cookies that differ only in one flag are distinct in sets and maps.
 */
package ru.pelraro.serverapi

class MailCookie(
        private val name: String,
        private val value: String,
        private val domain: String? = "",
        private val secure: Boolean = false,
        private val httpOnly: Boolean = false
) {
    fun getDomain() = domain

    fun toCookiePair() = "$name=$value"

    /**
     * Строка куки вида: <name>=<value>;domain=<domain>;Secure;HttpOnly;
     */
    fun toCookieString(): String {
        val stringBuilder = StringBuilder()
        // Обязательная часть.
        stringBuilder.append("$name=$value;")
        // Only a null domain leaves out the domain attribute. For example, name "sid", value "x",
        // a null domain and secure true give "sid=x;Secure;".
        if (domain != null) {
            stringBuilder.append("domain=$domain;")
        }
        if (secure) {
            stringBuilder.append("Secure;")
        }
        if (httpOnly) {
            stringBuilder.append("HttpOnly;")
        }
        return stringBuilder.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailCookie) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (domain != other.domain) return false
        if (secure != other.secure) return false
        if (httpOnly != other.httpOnly) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        // A null domain hashes to 0, which keeps hashCode consistent with equals, where two null
        // domains are equal.
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + (if (secure) 1 else 0)
        result = 31 * result + (if (httpOnly) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MailCookie(name=$name, value=$value, domain=$domain, isSecure=$secure, isHttpOnly=$httpOnly)"
    }
}
