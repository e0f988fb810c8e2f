package com.calrirex.insta

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.insta_option_ui.dabbler.InstaDashBoardFragment
import com.calrirex.mobile.waitUntil
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** Logs [userId] in, as the login screens leave the app, and opens the option dashboard. */
fun openDashboard(userId: String = "C001"): InstaDashBoardFragment {
    (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager().setUser(
        User(userId, "Customer", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-$userId-1", "st", 0)
    )
    val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "instaoptiondashboard")
    val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
    return activity.supportFragmentManager.findFragmentByTag("instaoptiondashboard") as InstaDashBoardFragment
}

/** The row of [list] whose title is [title], once it shows, scrolled to where it stands. */
fun RecyclerView.row(title: String): View {
    var found: View? = null
    waitUntil {
        found = (0 until (adapter?.itemCount ?: 0)).asSequence().mapNotNull { position ->
            scrollToPosition(position)
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
            (0 until childCount).map { getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.insta_row_title)?.text?.toString() == title }
        }.firstOrNull()
        found != null
    }
    return found!!
}

/** The child screen of [parent] of type [T], once its view is made or its dialog shows. */
inline fun <reified T : Fragment> childOf(parent: Fragment): T {
    var found: T? = null
    waitUntil {
        parent.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.also { found = it }
            ?.let { it.view != null || (it as? DialogFragment)?.dialog?.isShowing == true } == true
    }
    return found!!
}

/** What the stand-in answers [userId] for [path] (e.g. "insta/trades?status=open"). */
fun StubServer.ask(path: String, userId: String = "C001"): JsonElement {
    val connection = URL(url + path).openConnection() as HttpURLConnection
    connection.setRequestProperty("clientCode", userId)
    return JsonParser.parseString(connection.inputStream.reader().readText())
}
