package com.calrirex.mobile.coreui.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the dialog tests share: a host activity, opening a dialog in it with arguments, and tapping a view. */
abstract class DialogTestBase {

    protected val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    protected fun <T : DialogFragment> open(dialog: T, vararg args: Pair<String, Any?>): T {
        if (args.isNotEmpty()) dialog.arguments = bundleOf(*args)
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    protected fun View.tap() {
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
