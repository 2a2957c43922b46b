/*
 * Shows a single app's fragment full-screen: the app is looked up by the id passed as an extra and
 * placed in the holder view.
 */
package ru.pelraro.portal.kit.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.portal.kit.LayoutIds
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.ViewIds

class SingleAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_single_app)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it. A missing id or unknown app leaves the holder empty.
        if (savedInstanceState == null) {
            val appId = intent.getStringExtra("extra_service_name")
            if (appId != null) {
                val app = PortalKit.getAppsRepository().getApps()[appId]
                if (app != null) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(ViewIds.single_app_fragment_holder, app.getFragment())
                    transaction.commit()
                }
            }
        }
    }
}
