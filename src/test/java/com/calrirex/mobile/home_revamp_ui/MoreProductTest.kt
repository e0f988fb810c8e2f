/*
 * Opens the "moreproduct" page for one home section through the page host, and checks the products
 * and title it loads from the stub server.
 */
package com.calrirex.mobile.home_revamp_ui

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** "See all" of a home section: the page host opens the products page, which loads the section from the stand-in. */
@RunWith(AppTestRunner::class)
class MoreProductTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsTheSectionsProducts() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
            .putExtra("pageId", "moreproduct").putExtra("section", "PopularInvestmentOptions")
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.leg_items)
        // Loading is asynchronous, so this waits for the one item to be in the adapter and laid
        // out with its title view bound before reading it.
        waitUntil { list.adapter?.itemCount == 1 && list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.product_title) != null }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.product_title).text.toString() }
        assertEquals(listOf("Option strategies"), titles)
        // The action bar shows the section's readable name, not the raw section key.
        assertEquals("Popular investment options", activity.supportActionBar?.title)
    }
}
