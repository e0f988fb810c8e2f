package start

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import settings.AppSettings
import settings.KycSettings
import settings.StreamSettings
import stubserver.StubServer

/**
 * The README's start command (not part of the test run: surefire runs only *Test classes):
 * starts the server stand-in, launches the manifest's launcher activity (or the page given by
 * -Dpage=ID) through the real Application, follows each screen it opens, writes a screenshot of
 * each to target/screens and prints its visible text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }
    private var count = 0

    @Test
    fun start() {
        val server = StubServer.start()
        AppSettings.pointAt(server.url, server.url)
        KycSettings.pointAt(server.url)
        StreamSettings.pointAt("127.0.0.1", server.feed.port, server.feed.port)
        val app = RuntimeEnvironment.getApplication()
        // As a person would answer the phone-state permission prompt at the first launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val page = System.getProperty("page").orEmpty()
        var intent: Intent? = if (page.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
        } else {
            Intent().setClassName(app, "com.calrirex.mobile.core.MOSLCommonActivity").putExtra("pageId", page)
        }
        val seen = mutableSetOf<Dialog>()
        while (intent != null && count < 12) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            shoot(type.simpleName, activity.window.decorView)
            ShadowDialog.getShownDialogs().filter { it.isShowing && seen.add(it) }.forEach {
                shoot(type.simpleName + "-dialog", it.window!!.decorView)
            }
            intent = shadowOf(app).nextStartedActivity
        }
        server.stop()
    }

    /** Lets the app's background calls answer and their results reach the main thread. */
    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun shoot(name: String, root: View) {
        val file = File(screens, "%02d-%s.png".format(++count, name))
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${file.path}")
        texts(root).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("[" + (view.text.ifEmpty { view.hint ?: "" }) + "]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
