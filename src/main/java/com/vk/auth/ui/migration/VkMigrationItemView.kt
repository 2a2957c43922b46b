/*
 * Compound row view that inflates an icon-plus-text layout into itself and fills both parts from
 * the vk_icon and vk_text XML attributes, so each row can be declared entirely in a layout file.
 */
package com.vk.auth.ui.migration

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vk.auth.client.R

class VkMigrationItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.vk_migration_item_layout, this, true)
        val iconView = findViewById<ImageView>(R.id.icon)
        val textView = findViewById<TextView>(R.id.text)

        // Attributes are read only once, at construction. A missing attribute yields null, which
        // leaves the image empty and the text blank. recycle sits in finally so the TypedArray is
        // released even if a read throws.
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.VkMigrationItemView, defStyle, 0)
        val icon: Drawable?
        val text: CharSequence?

        try {
            icon = attrs.getDrawable(R.styleable.VkMigrationItemView_vk_icon)
            text = attrs.getText(R.styleable.VkMigrationItemView_vk_text)
        } finally {
            attrs.recycle()
        }
        iconView.setImageDrawable(icon)
        textView.text = text
    }

}
