package com.calrirex.home

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Every text shown under [view], in layout order. */
fun textsOf(view: View?): List<String> = when (view) {
    null -> emptyList()
    is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}

/** The view under [root] showing [text]. */
fun viewWithText(root: View, text: String): View? = when (root) {
    is TextView -> root.takeIf { it.isShown && it.text.toString() == text }
    is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
    else -> null
}

/**
 * From the program's start: the intro's Login, then customer C001's password and OTP; the host it
 * opens next. Tests destroy it when done, so its live prices stop.
 */
fun logInAsCustomer(server: StubServer): ActivityController<MOSLCommonActivity> {
    val login = sendLogin("C001", "Asha@123")
    waitUntil { login.findViewById<EditText>(com.calrirex.login_ui.R.id.etOtp) != null }
    login.findViewById<EditText>(com.calrirex.login_ui.R.id.etOtp).setText(server.login.sentOtps.getValue("9876500001"))
    login.findViewById<View>(com.calrirex.login_ui.R.id.btnProceed).performClick()
    return openedHome()
}

/** From the program's start: the intro's Login with [userId] and [password] sent; the login page, awaiting the second factor. */
fun sendLogin(userId: String, password: String): MOSLCommonActivity {
    val intro = Robolectric.buildActivity(AppIntroActivity::class.java).setup().get()
    intro.findViewById<View>(com.calrirex.mobile.R.id.login_button).performClick()
    val login = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
    login.findViewById<EditText>(com.calrirex.login_ui.R.id.userIdField).setText(userId)
    login.findViewById<EditText>(com.calrirex.login_ui.R.id.edClientPass).setText(password)
    login.findViewById<View>(com.calrirex.login_ui.R.id.btnLogin).performClick()
    return login
}

/** Customer C003's login from the program's start, with her date of birth; the host it opens. */
fun logInAsMeera(): ActivityController<MOSLCommonActivity> {
    sendLogin("C003", "Meera@123")
    waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(com.calrirex.login_ui.R.id.etDob) != null }
    val dob = ShadowDialog.getLatestDialog()
    dob.findViewById<EditText>(com.calrirex.login_ui.R.id.etDob).setText("21/08/1992")
    dob.findViewById<View>(com.calrirex.login_ui.R.id.btnVerify).performClick()
    return openedHome()
}

/** The host that the login opens once the user is in. */
fun openedHome(): ActivityController<MOSLCommonActivity> {
    val app: Application = RuntimeEnvironment.getApplication()
    waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == MOSLCommonActivity::class.java.name }
    val home: Intent = shadowOf(app).nextStartedActivity
    return Robolectric.buildActivity(MOSLCommonActivity::class.java, home).setup()
}
