package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder

/**
 * A folder row of the folder settings list: the folder's id, name, counts, lock and nesting as the
 * folder had them when the list was built.
 */
data class FolderItem(
    private val id: Long,
    private val name: String?,
    private val subFolder: Boolean,
    val messagesCount: Int,
    private val accessRestricted: Boolean,
    val unreadMessagesCount: Int,
    private val nestingLevel: Int,
    private val type: EnumHolderType,
) : BaseFolder {

    override fun getId(): Long = id

    override fun getName(): String? = name

    /**
     * The name the server gave, else the app's own name for the folder.
     */
    override fun getName(context: Context): String? = name ?: MailBoxFolder.getName(context, id)

    override fun getNestingLevel(): Int = nestingLevel

    override fun isAccessRestricted(): Boolean = accessRestricted

    override fun isSubFolder(): Boolean = subFolder

    override fun getType(): EnumHolderType = type
}
