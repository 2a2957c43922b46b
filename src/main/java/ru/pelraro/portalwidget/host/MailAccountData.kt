/*
 * Holds one mail account's display data, with value equality written by hand. Equality and hashing
 * cover all five properties, so two instances with the same login but a different unreadCount are
 * unequal.
 */
package ru.pelraro.portalwidget.host

/**
 * Данные аккаунта для виджета.
 */
class MailAccountData(
    val login: String,
    val fullName: String,
    val avatarUrl: String,
    val unreadCount: Int,
    val authorized: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailAccountData) return false
        return login == other.login
                && fullName == other.fullName
                && avatarUrl == other.avatarUrl
                && unreadCount == other.unreadCount
                && authorized == other.authorized
    }

    /**
     * Combines the fields in the same order as equals, so equal objects hash equally.
     */
    override fun hashCode(): Int {
        var result = login.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + unreadCount
        result = 31 * result + if (authorized) 1 else 0
        return result
    }

    override fun toString(): String {
        // The printed name differs from the class name, and it shows authorized as isAuthorized.
        return "PortalWidgetMailAccountData(" +
                "login=$login, " +
                "fullName=$fullName, " +
                "avatarUrl=$avatarUrl, " +
                "unreadCount=$unreadCount, " +
                "isAuthorized=$authorized" +
                ")"
    }
}
