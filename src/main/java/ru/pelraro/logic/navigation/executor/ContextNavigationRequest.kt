package ru.pelraro.logic.navigation.executor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

/**
 * Starts the found screen from a context that is no activity (a receiver, the application), so
 * in a new task.
 */
class ContextNavigationRequest(private val context: Context) : NavigationExecutor<Context> {
    override val arguments = Bundle()

    override fun startActivity(intent: Intent) {
        context.startActivity(intent.putExtras(arguments).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun show(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
