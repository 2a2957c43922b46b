/*
 * Orders mail items descending by the String each returns when visited by the ThreadTextProvider,
 * because the second argument is compared against the first.
 */
package ru.pelraro.listing.loading.source

import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.ThreadTextProvider

internal class NameComparator<T>(private val mVisitor: ThreadTextProvider) : Comparator<T> {
    override fun compare(advT: T, oneT: T): Int {
        return compareValues((oneT as MailItem2<*>).acceptVisitor(mVisitor) as String,
                (advT as MailItem2<*>).acceptVisitor(mVisitor) as String)
    }
}
