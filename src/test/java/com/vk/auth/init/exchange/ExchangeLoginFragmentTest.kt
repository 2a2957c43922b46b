/*
 * Replaces the users store with an in-memory list of two users with exchange tokens, queues an
 * invalid_token error and adds the exchange login fragment to a bare activity. After the second
 * row is chosen and continue pressed, the request must name that user and token. The store's
 * delete must then have removed that user, as both the list and the adapter show. The store is a
 * static field on the bridge, so tearDown clears it for later tests.
 */
package com.vk.auth.init.exchange

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.LoopbackAuthLib
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.UsersStore
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.ui.SlideStackActivityTest.idleUntil

/**
 * The exchange login screen signs the chosen kept user in by their exchange token; a user whose
 * token the server rejects is forgotten and leaves the list.
 */
@RunWith(RobolectricTestRunner::class)
class ExchangeLoginFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        AuthLibBridge.usersStore = null
        server.shutdown()
    }

    @Test
    fun rejectedTokenForgetsTheChosenUser() {
        LoopbackAuthLib(server)
        val users = mutableListOf(UserItem(1, "Ann", null, "tok1"), UserItem(2, "Bob", null, "tok2"))
        AuthLibBridge.usersStore = object : UsersStore {
            override fun save(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String) = Unit
            // Removes every entry with the given id, which is what the final assertions observe.
            override fun delete(context: Context, userId: Int) { users.removeAll { it.userId == userId } }
            // Returns a copy, so the fragment never holds the live list.
            override fun getUsers(context: Context) = users.toList()
        }
        // The only queued response: an error body with no response wrapper.
        server.enqueue(MockResponse().setBody("{\"error\":\"invalid_token\"}"))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ExchangeLoginFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Measures and lays out the list by hand so its rows exist as children before one is
        // clicked.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Child 1 is the second row, user 2 with tok2.
        recycler.getChildAt(1).performClick()
        fragment.requireView().findViewById<View>(R.id.continue_btn).performClick()

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        val sent = request.path + request.body.readUtf8()
        assertTrue(sent, sent.contains("uid=2") && sent.contains("exchange_token=tok2"))
        // Drives the looper until the store has dropped one user.
        idleUntil { users.size == 1 }
        assertEquals(listOf(1), users.map { it.userId })
        // The list on screen drops to one row as well.
        assertEquals(1, recycler.adapter!!.itemCount)
    }
}
