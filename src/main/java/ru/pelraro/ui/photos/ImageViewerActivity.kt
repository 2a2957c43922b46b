/*
 * Shows a list of images in a swipeable pager, one fragment per URL, starting at a chosen index. A
 * caller builds the launch intent with createIntent, which stores the URLs as a string array and
 * the start index as extras. onCreate sets up the toolbar and status bar, reads the extras back
 * and gives the URLs to an inner pager adapter. That adapter creates an ImageViewerFragment for
 * each position, and the toolbar's home button acts as back.
 */
package ru.pelraro.ui.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.my.mail.R
import androidx.appcompat.widget.Toolbar
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ImageViewerActivity", logLevel = Level.D)
class ImageViewerActivity : BaseMailActivity(), ToolbarHost {

    /**
     * Assigned in setupToolbar during onCreate; calling getToolbarManager before that throws,
     * since the property is lateinit.
     */
    private lateinit var toolbarManager: ToolbarManager; override fun getToolbarManager() = toolbarManager

    private lateinit var urls: Array<String>

    /**
     * Looked up again on every access, so it is only usable after setContentView has inflated the
     * layout.
     */
    private val toolbar: Toolbar
        get() = findViewById(R.id.toolbar)

    private fun setupToolbar() {
        // Must come after setContentView so the toolbar can be found, and before
        // setNavigationIcon, which reads this manager's configuration.
        toolbarManager = ToolbarConfigurator().configure(this, toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(toolbarManager.toolbarConfiguration.navigationIcon)
    }

    private fun setupStatusBar() {
        StatusBarHelper.applyLeelooStyle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_viewer_activity)
        setupToolbar()
        setupStatusBar()
        val urls = intent.getStringArrayExtra(URLS_EXTRA)
        // Throws if the intent carries no URL array, for instance when it was not built by
        // createIntent; it must be set before the adapter is attached, because getCount reads it.
        this.urls = urls!!
        val pager = findViewById<ViewPager>(R.id.photos_view_pager)
        pager.setAdapter(PhotosPagerAdapter(supportFragmentManager))
        // Defaults to 0 when absent; with three URLs, index 2 opens the third image.
        val index = intent.getIntExtra(INDEX_EXTRA, 0)
        pager.setCurrentItem(index)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed and
     * its neighbours stay at started.
     */
    private inner class PhotosPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int) = ImageViewerFragment.newInstance(urls[position])

        override fun getCount() = urls.size
    }

    companion object {

        @JvmOverloads
        fun createIntent(context: Context, photos: List<String>, index: Int = 0): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra(URLS_EXTRA, photos.toTypedArray())
            intent.putExtra(INDEX_EXTRA, index)
            return intent
        }

        private const val URLS_EXTRA = "loaded_urls_extra"
        private const val INDEX_EXTRA = "open_index_extra"
    }
}
