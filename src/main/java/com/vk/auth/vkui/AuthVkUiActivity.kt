/*
 * Hosts one fragment whose class and arguments arrive as intent extras, set by createIntent or
 * start. A fresh launch instantiates that class into a container built in code, and after
 * recreation the fragment the manager restored is reused. A plain VkBrowserFragment is then given
 * a closer that finishes the activity, while BaseAuthVkUiFragment subclasses keep their own.
 */
package com.vk.auth.vkui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.vk.auth.client.R
import com.vk.auth.vkui.base.BaseAuthVkUiFragment
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.ui.VkBrowserFragment
import kotlin.TypeCastException

class AuthVkUiActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window and any restored fragments are
        // created with it.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super.onCreate(savedInstanceState)

        val frameLayout = FrameLayout(this).apply {
            id = R.id.fragment_container
        }
        setContentView(frameLayout)

        val fragment: Fragment?
        if (savedInstanceState == null) {
            // newInstance needs a public no-argument constructor, and a missing extra throws here,
            // though createIntent always sets it.
            @Suppress("UNCHECKED_CAST")
            val fragmentClass = intent.getSerializableExtra(EXTRA_FRAGMENT_CLASS) as Class<out Fragment>?
                ?: throw TypeCastException("null cannot be cast to non-null type java.lang.Class<out androidx.fragment.app.Fragment>")
            val args = intent.getParcelableExtra<Bundle>(EXTRA_ARGS)
            fragment = fragmentClass.newInstance().apply {
                arguments = args
            }

            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, fragment)
            }.commit()
        } else {
            // The manager re-adds its fragments after recreation, so adding another one here would
            // stack a duplicate in the container.
            fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        }

         // Order matters here: BaseAuthVkUiFragment is itself a VkBrowserFragment, so it is tested
         // first and keeps its own closer instead of being given finish().
         if (fragment is BaseAuthVkUiFragment) {
            // Do nothing
        } else if (fragment is VkBrowserFragment) {
            fragment.closer = { finish() }
        }
    }

    companion object {

        private const val EXTRA_FRAGMENT_CLASS = "fragmentClass"
        private const val EXTRA_ARGS = "args"

        fun createIntent(context: Context, fragmentClass: Class<out Fragment>, args: Bundle): Intent {
            return Intent(context, AuthVkUiActivity::class.java)
                    .putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass)
                    .putExtra(EXTRA_ARGS, args)
                    .apply {
                        // Starting an activity from a non-activity context such as the application
                        // context requires FLAG_ACTIVITY_NEW_TASK.
                        if (context.applicationContext == context) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
        }

        fun start(context: Context, fragmentClass: Class<out Fragment>, args: Bundle) {
            context.startActivity(createIntent(context, fragmentClass, args))
        }
    }
}
