/*
 * Checks the notification pages opened from deep links, and the grouping rules of
 * NotificationsUiModel. The link tests open MOSLCommonActivity with the link as intent data, wait
 * until the NotificationFragment under tag "notification" reports items, then read its tabs and
 * rows. A row click, or a newsId in the link, brings up the detail fragment under
 * "notification_details", and a row's link opens the page it names. The last test builds a model
 * by hand and checks itemsOf and groupedIds without any page.
 */
package com.calrirex.news

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.notification.NotificationFragment
import com.calrirex.mobile.notification.detail.NotificationDetailFragment
import com.calrirex.mobile.waitUntil
import com.google.android.material.tabs.TabLayout
import notificationdata.NotificationGroup
import notificationdata.NotificationItem
import notificationdata.NotificationsUiModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner

/** Notifications from the push code's deep link, by category, and one notification's page. */
@RunWith(AppTestRunner::class)
class NotificationsTest {

    private lateinit var pages: PageHosts

    @Before
    fun setUp() {
        pages = PageHosts()
    }

    @After
    fun tearDown() = pages.close()

    /**
     * The link goes in as intent data with no page id extra, so the activity picks the page from
     * the link.
     */
    private fun openLink(link: String) = pages.open { data = Uri.parse(link) }

    private fun titles(list: RecyclerView): List<String> {
        // Same measure and layout as in NewsTest, so that every notification row is bound before
        // its title is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_notification_title)?.text?.toString() }
    }

    @Test
    fun pushLinkOpensTheListByCategoryAndARowOpensItsPage() {
        val host = openLink("sample://app.example/notification")
        // hasItems gates the tab check, because the tab labels carry counts taken from the loaded
        // list.
        waitUntil { (host.supportFragmentManager.findFragmentByTag("notification") as? NotificationFragment)?.hasItems() == true }
        val tabs = host.findViewById<TabLayout>(R.id.tab_notification)
        // ALL counts every item, each group its members, and OTHERS the items in no group. Here 2
        // + 1 + 1 = 4, so each of the four items falls in one category.
        assertEquals(listOf("ALL (4)", "ORDERS (2)", "OFFERS (1)", "OTHERS (1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // Selects ORDERS, the second tab, whose two rows then replace the full list.
        tabs.getTabAt(1)!!.select()
        waitUntil { titles(list) == listOf("Order rejected", "Order executed") }
        list.getChildAt(0).performClick()
        waitUntil { host.supportFragmentManager.findFragmentByTag("notification_details")?.view != null }
        val detail = host.supportFragmentManager.findFragmentByTag("notification_details")!!.requireView()
        // The detail's text fills in after the fragment has a view, hence the wait before
        // comparing the title.
        waitUntil { detail.findViewById<TextView>(R.id.title_text).text == "Order rejected" }
        assertEquals("Your sell order for 5 TCS was rejected: no holdings.", detail.findViewById<TextView>(R.id.message_text).text)
    }

    @Test
    fun pushLinkWithANotificationIdOpensThatNotification() {
        // A newsId in the link goes straight to that notification's page without a row click.
        val host = openLink("sample://app.example/notification?newsId=N4")
        waitUntil { (host.supportFragmentManager.findFragmentByTag("notification_details") as? NotificationDetailFragment)?.view != null }
        val detail = host.supportFragmentManager.findFragmentByTag("notification_details")!!.requireView()
        waitUntil { detail.findViewById<TextView>(R.id.title_text).text == "Market holiday" }
        assertEquals("Market", detail.findViewById<TextView>(R.id.category_text).text)
    }

    @Test
    fun notificationLinkOpensThePageItNames() {
        val host = openLink("sample://app.example/notification")
        waitUntil { (host.supportFragmentManager.findFragmentByTag("notification") as? NotificationFragment)?.hasItems() == true }
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { "Zero brokerage week" in titles(list) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_notification_title).text == "Zero brokerage week" }
        row.findViewById<View>(R.id.tv_notification_link).performClick()
        waitUntil { host.supportFragmentManager.findFragmentByTag("AboutUs") != null }
        // The opened page receives "from" set to "notification", naming the page that opened it.
        assertEquals("notification", host.supportFragmentManager.findFragmentByTag("AboutUs")!!.requireArguments().getString("from"))
    }

    @Test
    fun tabsSplitTheNotificationsByGroup() {
        // The id doubles as the title. The other fields are fixed, since only grouping is checked.
        fun item(id: String) = NotificationItem(id, id, "c", "b", 0L)
        // Group A holds ids 1 and 2, group B holds 2 and 9, and the items are 1, 2 and 3.
        val model = NotificationsUiModel(
            listOf(NotificationGroup("A", listOf("1", "2")), NotificationGroup("B", listOf("2", "9"))),
            listOf(item("1"), item("2"), item("3"))
        )
        // ALL returns every item in input order.
        assertEquals(listOf("1", "2", "3"), model.itemsOf(NotificationsUiModel.ALL).map { it.id })
        // B lists 2 and 9, but only 2 has an item, so ids with no item are dropped.
        assertEquals(listOf("2"), model.itemsOf("B").map { it.id })
        // OTHERS keeps only 3: items 1 and 2 belong to a group, so they are left out.
        assertEquals(listOf("3"), model.itemsOf(NotificationsUiModel.OTHERS).map { it.id })
        // The union of all group ids: 2 appears once although two groups list it, and 9 is kept
        // although it has no item.
        assertEquals(setOf("1", "2", "9"), model.groupedIds())
    }
}
