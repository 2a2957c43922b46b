package ru.pelraro.ui

import android.app.Activity
import android.content.Intent
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.UrlType
import ru.pelraro.ui.calendar.CalendarActivity
import ru.pelraro.utils.Locator

object TodoLauncher {

    fun openTodo(activity: Activity) {
        val config = Locator.from(activity).locate(ConfigurationRepository::class.java).configuration.todoConfig
        val intent = Intent(activity, CalendarActivity::class.java).apply {
            putExtra("extra_url", config.url)
            putExtra("extra_url_type", UrlType.TODO.type)
            putExtra("EXTRA_OPEN_TODO", true)

            // Together, these flags start the activity as a new document in its own task on each
            // launch, not inside the caller's task.
            if (config.isSeparateTask) {
                addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
        }
        activity.startActivity(intent)
    }
}
