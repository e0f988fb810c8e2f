package com.calrirex.kyc

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraAccessException
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.widget.Chronometer
import androidx.appcompat.app.AlertDialog
import com.calrirex.ekycexpress.aadhaarSection
import com.calrirex.ekycexpress.chooseYes
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.keepLead
import com.calrirex.ekycexpress.page
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import com.calrirex.mobile.click
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.camera.`in`.mycamera.mlkit.video.TorvenorVideoFragment
import `in`.torvenor.sdk.kyc.R
import `in`.torvenor.sdk.kyc.TorvenorMainActivity
import `in`.torvenor.sdk.kyc.nativeflow.TorvenorCameraFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import settings.KycSettings
import stubserver.StubServer

/** Video KYC in the KYC session the documents step opens, as the gateway page asks for it: record with the camera stand-in, retake, record again, submit. */
@RunWith(AppTestRunner::class)
class VideoKycTest {

    private val looper = shadowOf(Looper.getMainLooper())

    private fun TorvenorMainActivity.recordClip(): File {
        looper.idleFor(Duration.ofSeconds(1))
        val video = supportFragmentManager.fragments.filterIsInstance<TorvenorVideoFragment>().single()
        val record = video.requireView().findViewById<View>(R.id.fabRecordVideo)
        assertEquals("the camera stand-in's face was found", View.VISIBLE, record.visibility)
        record.performClick()
        looper.idleFor(Duration.ofSeconds(3))
        // Robolectric's window is never shown, so its chronometer does not tick by itself: tick it once.
        val chronometer = video.requireView().findViewById<Chronometer>(R.id.chronometer)
        chronometer.onChronometerTickListener.onChronometerTick(chronometer)
        looper.idle()
        assertNotNull(videoPreviewFragment)
        return File(videoUri!!.path!!)
    }

    /** The KYC session the documents step opens for a lead's Aadhaar, whose gateway page asks for a three-second video with an OTP to read out (or for [request]). */
    private fun openVideoStep(server: StubServer, request: String = """{"type":"video","otp":"4821","limit":3,"config":"otp_text","step":"VIDEO",
            "workflow_id":"WF1","title":"Read the OTP aloud","message":"","token":"Look at the camera","extra":"(Face the light)"}"""): ActivityController<TorvenorMainActivity> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        KycSettings.pointAt(server.url)
        server.keepLead("UPLOADDOCUMENT")
        val step = Robolectric.buildActivity(CommonActivity::class.java).setup().get().page<EkycUploadDocumentFragment>("UPLOADDOCUMENT")
        val screen = Robolectric.buildActivity(TorvenorMainActivity::class.java, step.aadhaarSection().chooseYes().intent).setup()
        screen.get().startNativeCamera(request)
        return screen
    }

    @Test
    fun recordedVideoIsRetakenThenSubmitted() {
        val server = startStandIn()
        val kyc = openVideoStep(server).get()
        val first = kyc.recordClip()
        assertTrue(first.length() > 0)

        kyc.videoPreviewFragment!!.requireView().findViewById<View>(R.id.retake_video).performClick()
        assertTrue("the retaken clip is deleted", !first.exists())
        val second = kyc.recordClip()

        kyc.videoPreviewFragment!!.requireView().findViewById<View>(R.id.submit_video).performClick()
        looper.idle()
        assertTrue(shadowOf(kyc.webView).lastLoadedUrl.contains("video-kyc-file-input"))
        // The page's file input then takes the recorded video.
        var chosen: Array<Uri>? = null
        shadowOf(kyc.webView).webChromeClient!!.onShowFileChooser(kyc.webView, ValueCallback { chosen = it }, null)
        assertEquals(Uri.fromFile(second), chosen!!.single())
        assertTrue(second.length() > 0)
        server.stop()
    }

    @Test
    fun cameraPreviewShowsBeforeRecording() {
        val server = startStandIn()
        val screen = openVideoStep(server)
        looper.idleFor(Duration.ofSeconds(1))
        val video = screen.get().supportFragmentManager.fragments.filterIsInstance<TorvenorVideoFragment>().single()
        // The person sees the camera's picture in the finder while framing their face.
        assertTrue(video.requireView().findViewById<View>(R.id.viewFinder).background is BitmapDrawable)
        // Closing the session releases the camera stand-in (one for the process) before the next test.
        screen.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(1))
        server.stop()
    }

    @Test
    fun aCameraThatFailsClosesAndThePageGetsNoImage() {
        val server = startStandIn()
        val kyc = openVideoStep(server, """{"type":"image","workflow_id":"WF1","template":"PAN"}""").get()
        // The page's image input opens the chooser, and the person takes the camera.
        var chosen: Array<Uri>? = null
        shadowOf(kyc.webView).webChromeClient!!.onShowFileChooser(kyc.webView, ValueCallback { chosen = it }, null)
        shownDialog().click(AlertDialog.BUTTON_NEGATIVE)
        val camera = kyc.supportFragmentManager.fragments.filterIsInstance<TorvenorCameraFragment>().single()
        camera.onCameraError(CameraAccessException(CameraAccessException.CAMERA_DISCONNECTED))
        looper.idle()
        assertEquals(0, chosen!!.size)
        assertTrue(kyc.supportFragmentManager.fragments.none { it is TorvenorCameraFragment })
        server.stop()
    }
}
