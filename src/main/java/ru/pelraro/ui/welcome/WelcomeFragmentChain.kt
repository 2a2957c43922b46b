/*
 * Walks a queue of welcome pages and consumes them as it goes. advance polls until a page reports
 * isFinal, which becomes the current page, and createCurrentFragment builds that page's fragment.
 * It stores the page class in the fragment's arguments so that restoreFactory can later match the
 * fragment tagged ordered_fragment_tag back to a page still left in the queue.
 */
package ru.pelraro.ui.welcome

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Queue
import ru.pelraro.ui.welcome.factory.WelcomePage

class WelcomeFragmentChain(private val factoryQueue: Queue<WelcomePage>) {
    private var currentFactory: WelcomePage? = null

    /**
     * Matches by exact runtime class and only among pages still in the queue.
     */
    private fun findFactory(factoryClass: Class<*>): WelcomePage? =
        factoryQueue.find { it::class.java == factoryClass }

    /**
     * Polls pages up to and including page; if page is not queued the whole queue is drained.
     */
    private fun skipUntil(page: WelcomePage) {
        while (factoryQueue.isNotEmpty()) {
            val current = factoryQueue.poll()
            currentFactory = current
            if (current == page) break
        }
    }

    private fun resolveFactory(fragment: Fragment): WelcomePage? {
        val factoryClass = fragment.arguments?.getSerializable("extra_next_fragment_factory") as Class<*>?
        return factoryClass?.let { findFactory(it) }
    }

    fun createCurrentFragment(): Fragment? {
        val factory = currentFactory ?: return null
        return factory.createFragment().apply {
            val bundle = arguments ?: Bundle()
            bundle.putSerializable("extra_next_fragment_factory", factory::class.java)
            arguments = bundle
        }
    }

    /**
     * Example: queue [A not final, B final, C] with a null argument returns B and leaves [C]; null
     * comes back once the queue runs out.
     */
    fun advance(currentPage: WelcomePage?): WelcomePage? {
        if (currentPage != null && currentPage != currentFactory) {
            skipUntil(currentPage)
        }

        var nextPage: WelcomePage? = null
        while (factoryQueue.isNotEmpty()) {
            currentFactory = factoryQueue.poll()
            val factory = currentFactory
            if (factory?.isFinal() == true) {
                nextPage = factory
                break
            }
        }
        return nextPage
    }

    fun restoreFactory(fragmentManager: FragmentManager): WelcomePage? {
        val fragment = fragmentManager.findFragmentByTag("ordered_fragment_tag")
        return fragment?.let { resolveFactory(it) }
    }
}
