package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable

/**
 * Whether a runtime permission is granted, as "/permission/<name>/granted" (the Permission's
 * constant name); an unknown name is not granted.
 */
class PermissionProvider(context: Context) : ContextPathVariable("/permission/.*/granted", context) {

    override fun resolve(matcher: Matcher?): MarkdownVariable {
        // "/permission/<name>/granted" splits into "", "permission", "<name>", "granted"
        val name = matcher?.group()?.split("/")?.getOrNull(2)
        val permission = Permission.values().firstOrNull { it.name == name }
        return BooleanVariable(permission?.isGranted(context) ?: false)
    }

    companion object {
        @JvmStatic
        fun create(permission: Permission): String = "/permission/" + permission.name + "/granted"
    }
}
