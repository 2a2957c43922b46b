/*
 * Hosts the bonus screens in one activity. On first creation it shows a welcome fragment until
 * BonusManager reports the terms accepted, and the bonus list after that. Fragments call back
 * through the listener interfaces this class implements: the welcome screen's see-discounts click
 * replaces itself with the list, a list item adds a detail fragment on the back stack, and a
 * barcode click starts BonusBarcodeActivity. Fragments are found again by fixed string tags, which
 * the toolbar home button also uses to choose which analytics event to send before going back.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import java.util.Locale

@LogConfig(logLevel = Level.D, logTag = "BonusActivity")
class BonusActivity : BaseMailActivity(), BonusListFragment.BonusListListener,
    BonusScreenFragment.BarcodeClickListener, BonusWelcomeFragment.BonusWelcomeClickListener,
    ToolbarHost {

    companion object {

        /**
         * Stores the Source name in lowercase under "from_extra", so PROMO_MAIL is sent as
         * "promo_mail"; onCreate reads it back for the opened event and uses "unknown" when it is
         * absent.
         */
        fun createIntent(context: Context, openedFrom: Source): Intent {
            return Intent(context, BonusActivity::class.java).apply {
                putExtra(
                    "from_extra",
                    openedFrom.name.lowercase(Locale.getDefault())
                )
            }
        }
    }

    enum class Source {
        SIDEBAR,
        PROMO_MAIL,
        PROMO_PLATE
    }

    /**
     * Set in initToolbar during onCreate; as a lateinit, reading it through getToolbarManager
     * before that throws.
     */
    private lateinit var toolbarManager: ToolbarManager

    /**
     * Removes whatever is in the container and puts f there. onSeeDiscountsClicked calls it
     * without the back stack, so Back from the list does not return to the welcome screen.
     */
    private fun replaceFragment(f: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.replace(R.id.container, f, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /**
     * Checks detail, then list, then welcome, and the first visible one decides the event. The
     * detail fragment is added on top of the list, so the list still counts as visible beneath it,
     * and the detail check has to come first.
     */
    private fun sendBackClickAnalytics() {
        val bonusFragment = supportFragmentManager
            .findFragmentByTag("BonusScreenFragment") as BonusScreenFragment?
        if (bonusFragment?.isVisible == true) {
            val bonusCode = bonusFragment.bonus.partner
            val profile = CommonDataManager.from(this).mailboxContext.profile
            MailAppDependencies.analytics(applicationContext).sendBonusCardBackButtonClickedAnalytic(
                bonusCode.title, profile.login
            )
        } else if (supportFragmentManager.findFragmentByTag("BonusListFragment")?.isVisible == true) {
            MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic(
                "ListWithBonuses"
            )
        } else if (supportFragmentManager.findFragmentByTag("BonusWelcomeFragment")?.isVisible == true) {
            MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic(
                "WelcomeScreen"
            )
        }
    }

    /**
     * Adds f over the current content without removing it, so the fragment below keeps its state;
     * with addToBackStack, Back pops only f.
     */
    private fun addFragment(f: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        transaction.add(R.id.container, f, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    private fun initStatusBar() {
        StatusBarHelper.applyLeelooStyle(this)
    }

    private fun initToolbar() {
        val toolbar = findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.bonus_offline_toolbar_title)
        // The result is kept as toolbarManager so fragments can reach it through ToolbarHost.
        val theme = ToolbarConfigurator().configure(this, findViewById<CustomToolbar>(R.id.toolbar))
        toolbarManager = theme
        setSupportActionBar(findViewById<CustomToolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            val toolbarThemeConfig = toolbarManager.toolbarConfiguration
            actionBar.setHomeAsUpIndicator(toolbarThemeConfig.navigationIcon)
        }
    }

    override fun getToolbarManager(): ToolbarManager = toolbarManager

    override fun onBarcodeClick(code: PromoCode) {
        startActivity(BonusBarcodeActivity.createIntent(code, this))
    }

    /**
     * Added rather than replaced, on the back stack under its tag, so Back returns to the list and
     * sendBackClickAnalytics can find it.
     */
    override fun openBonusScreen(item: Bonus) {
        addFragment(BonusScreenFragment.newInstance(item), "BonusScreenFragment", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bonus_activity)
        initToolbar()
        initStatusBar()
        val bonusManager = BonusManager.from(applicationContext)
        // Only on first creation; after recreation the FragmentManager restores the fragments
        // itself, and adding again would stack a second copy. The opened event below still fires
        // on every onCreate, recreations included.
        if (savedInstanceState == null && bonusManager.isTermsAccepted) {
            addFragment(BonusListFragment(), "BonusListFragment", false)
        } else if (savedInstanceState == null) {
            addFragment(BonusWelcomeFragment(), "BonusWelcomeFragment", false)
        }
        MailAppDependencies.analytics(this).sendBonusActivityOpenedAnalytics(
            intent.getStringExtra("from_extra") ?: "unknown"
        )
    }

    /**
     * Left empty, so these base-class hooks do nothing for this activity.
     */
    override fun disableTransition() {
    }

    override fun applyOrientation() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Sent before going back, while the fragment about to be popped is still visible and
            // can be identified by tag.
            sendBackClickAnalytics()
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onSeeDiscountsClicked() {
        replaceFragment(BonusListFragment(), "BonusListFragment", false)
    }

}
