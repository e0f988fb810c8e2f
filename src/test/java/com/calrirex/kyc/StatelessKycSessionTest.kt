/*
 * Starts a TorvenorStateLessSession with a single SELFIE task from Host under Robolectric, and
 * checks that the session launched TorvenorIDAnalysisActivity for result. It then recreates Host,
 * as a configuration change would, and checks that no success was reported. Host keeps only
 * success results; failure and event callbacks are ignored, so the test shows that no success
 * came, not that a failure was sent.
 */
package com.calrirex.kyc

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import callback.DigioCallback
import com.calrirex.mobile.AppTestRunner
import common.DigioConfig
import common.DigioEnvironment
import common.DigioTaskResult
import `in`.torvenor.sdk.kyc.TorvenorStateLessSession
import `in`.torvenor.sdk.kyc.nativeflow.TorvenorIDAnalysisActivity
import `in`.torvenor.sdk.kyc.nativeflow.TorvenorTaskRequest
import `in`.torvenor.sdk.kyc.nativeflow.TorvenorTaskType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A stateless KYC session as its host screen runs it: a selfie task in the analysis screen, and the screen turned meanwhile. */
@RunWith(AppTestRunner::class)
class StatelessKycSessionTest {

    /** The host screen, the session's callback: it keeps the results reported as success. */
    class Host : AppCompatActivity(), DigioCallback {
        /**
         * Each success callback appends its whole result list.
         */
        val succeeded = mutableListOf<List<DigioTaskResult>>()
        override fun onTorvenorResponseSuccess(results: List<DigioTaskResult>) { succeeded += results }
        override fun onTorvenorResponseFailure(results: List<DigioTaskResult>) {}
        override fun onTorvenorEvent(event: JSONObject) {}
    }

    @Test
    fun turningTheScreenDuringATaskReportsNoSuccess() {
        // The controller is kept, not only the activity, so recreate can be called later.
        val screen = Robolectric.buildActivity(Host::class.java).setup()
        val selfie = TorvenorTaskRequest()
        selfie.setTaskType(TorvenorTaskType.SELFIE)
        val config = DigioConfig()
        config.environment = DigioEnvironment.SANDBOX
        val session = TorvenorStateLessSession()
        // initialize must come before start; the same activity serves as the context and as the
        // DigioCallback.
        session.initialize(screen.get(), config, "CLIENT1", "TOKEN1")
        session.start(listOf(selfie), screen.get())
        // Idling runs the posted launch of the task screen.
        shadowOf(Looper.getMainLooper()).idle()
        // The intent is taken from the first Host instance, before any recreation.
        val started = shadowOf(screen.get()).nextStartedActivityForResult.intent
        assertEquals(TorvenorIDAnalysisActivity::class.java.name, started.component!!.className)
        // After recreate, screen.get() returns the new Host instance.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().succeeded.isEmpty())
    }
}
