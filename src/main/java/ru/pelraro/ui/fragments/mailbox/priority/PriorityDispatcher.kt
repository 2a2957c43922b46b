@file:JvmName("PriorityDispatcher")

package ru.pelraro.ui.fragments.mailbox.priority

// Applies only the applicable task with the highest priority, if any, and removes the other
// applicable ones (PriorityDispatcher.attach from Java).
@JvmName("attach")
fun List<PlateTask>.applyOneTopPriority() {
    val apliccableTasks: List<PlateTask> = filter { it.isApplicable() }
    // On a tie, maxByOrNull keeps the first task in list order, so priorities 1, 3, 3 apply the
    // first 3. An empty list or no applicable task applies nothing.
    val topTask = apliccableTasks.maxByOrNull { it.priority }
    topTask?.apply()
    apliccableTasks.filter { it !== topTask }.forEach { it.remove() }
}
