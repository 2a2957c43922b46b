package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.utils.safeutils.SafePackageManager

class PackageInstalledVariable(context: Context) : ContextPathVariable("/package/.*/installed", context) {

    // "/package/<name>/installed" splits into "", "package", "<name>", "installed"
    private fun String?.packageNameFromPath() = this?.split("/")?.getOrNull(2)

    override fun resolve(matcher: Matcher?): MarkdownVariable {
        // Only the third segment is taken, so a name with slashes is cut at the first one:
        // /package/a/b/installed yields "a".
        val packageName = matcher?.group().packageNameFromPath()
        return (SafePackageManager.from(context)
                .getPackageInfo(packageName, 0)
                .withDefault(null)
                .get() != null).let(::BooleanVariable)
    }
}
