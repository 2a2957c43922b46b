package ru.pelraro.logic.navigation.executor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

/**
 * Starts the found screen from the activity that asked for it.
 */
class ActivityExecutor(private val activity: Activity) : NavigationExecutor<Activity> {
    override val arguments = Bundle()

    override fun startActivity(intent: Intent) {
        activity.startActivity(intent.putExtras(arguments))
    }

    override fun show(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
