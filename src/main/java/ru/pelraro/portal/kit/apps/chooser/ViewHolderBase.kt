/*
 * Sealed base for the chooser's view holders, typed by the item each one binds.
 */
package ru.pelraro.portal.kit.apps.chooser

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal sealed class ViewHolderBase<T : ChooserItem>(view: View) : RecyclerView.ViewHolder(view)
