package com.calrirex.portfolio

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import user.User
import user.UserDetails
import user.UserType

/** Logs in the seeded customer C001, whose portfolio the stand-in holds. */
fun logInCustomer() {
    val app = RuntimeEnvironment.getApplication() as MOSLApplication
    app.appComponent.userManager().setUser(
        User("C001", "Asha Rao", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-C001", "st-c001", Long.MAX_VALUE)
    )
}

/** Opens the page [pageId] in the page host, with [extras] as the page's arguments. */
fun openPage(pageId: String, extras: Intent = Intent()): MOSLCommonActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtras(extras).putExtra("pageId", pageId)
    return Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
}

/** The titles of the list's rows on screen, once it shows [count] rows. */
fun RecyclerView.titles(count: Int): List<String> {
    waitUntil { adapter?.itemCount == count && childCount == count }
    return (0 until count).map { getChildAt(it).findViewById<TextView>(R.id.pf_title).text.toString() }
}
