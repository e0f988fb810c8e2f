package com.calrirex.reports

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.core.MOSLCommonActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import user.User
import user.UserDetails
import user.UserType

/** Logs client C001 in and opens [pageId] in the app's page host, with [extras] as the page's arguments. */
fun openPage(pageId: String, extras: Intent = Intent()): ActivityController<MOSLCommonActivity> {
    val app = RuntimeEnvironment.getApplication() as MOSLApplication
    app.appComponent.userManager().setUser(
        User("C001", "Asha Rao", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-C001", "st-c001", Long.MAX_VALUE))
    return openPageAsUser(pageId, extras)
}

/** Opens [pageId] in the app's page host for the user logged in, with [extras] as the page's arguments. */
fun openPageAsUser(pageId: String, extras: Intent = Intent()): ActivityController<MOSLCommonActivity> {
    val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtras(extras).putExtra("pageId", pageId)
    return Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup()
}

/** The page's child page of type [T], once the pager has made it. */
inline fun <reified T : Fragment> Fragment.childPage(): T? = childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

/** Every text shown under [view]. */
fun textsOf(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}
