/*
 * Base RecyclerView holder exposing the SuperAppItem it shows, typed per subclass.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.apps.bar.item.SuperAppItem

internal abstract class SuperAppViewHolder<T : SuperAppItem>(view: View) : RecyclerView.ViewHolder(view) {
    abstract val item: T
}
