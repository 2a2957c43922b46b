/*
 * Creates threads that all share one name and set their own priority to mPriority once they start
 * running.
 */
package ru.pelraro.util.log

import java.util.concurrent.ThreadFactory

internal class FixedPriorityThreadFactory(val mPriority: Int, private val name: String) :
    ThreadFactory {

    override fun newThread(runnable: Runnable): Thread {
        return object : Thread(runnable, name) {
            override fun run() {
                // Thread.setPriority throws for values outside 1 to 10 and is capped at the thread
                // group's maximum.
                setPriority(mPriority)
                super.run()
            }
        }
    }

}
