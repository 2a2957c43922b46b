package ru.pelraro.ui.fragments.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.Toast
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder

/**
 * The folders of the folder settings screen: one row per folder with its name, which opens the
 * folder's details, and a delete button. Both carry the folder as their tag for the listeners.
 */
class FoldersAdapter(
    private val activity: Activity,
    private val folderClickListener: View.OnClickListener,
    private val deleteClickListener: View.OnClickListener
) : BaseAdapter() {

    var folders: List<MailBoxFolder> = emptyList()

    override fun getCount(): Int = folders.size

    override fun getItem(position: Int): MailBoxFolder = folders[position]

    override fun getItemId(position: Int): Long = folders[position].id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(activity).inflate(R.layout.folder_settings_item, parent, false)
        val folder = getItem(position)
        view.findViewById<TextView>(R.id.text).text = folder.getName(activity)
        view.tag = folder
        view.setOnClickListener(folderClickListener)
        view.findViewById<View>(R.id.delete).apply {
            tag = folder
            setOnClickListener(deleteClickListener)
        }
        return view
    }

    /**
     * Tells that the folder operation failed.
     */
    fun showError(errorResId: Int) {
        Toast.makeText(activity, errorResId, Toast.LENGTH_SHORT).show()
    }
}
