/*
 * Specializes FolderListAdapter, starting from an empty list, by returning the all-apps icon and
 * its banner and section layout resources.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.my.mail.R

class AllFoldersListAdapter(context: Context) : FolderListAdapter(context, ArrayList()) {
    override fun getIconRes(): Int = R.drawable.leeloo_ic_all_apps

    override fun getBannerLayoutRes(): Int = R.layout.leeloo_folder_list_banner_item

    override fun getSectionLayoutRes(): Int = R.layout.leeloo_folder_list_section_item
}
