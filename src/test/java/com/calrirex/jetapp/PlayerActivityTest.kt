package com.calrirex.jetapp

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import com.calrirex.ekycexpress.R
import com.calrirex.jetapp.congratulations.PlayerActivity
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The video player, started as the platform would with the video id it is to play. */
@RunWith(AppTestRunner::class)
class PlayerActivityTest {

    /** The video the player stand-in holds, read from the state it saves. */
    private fun PlayerActivity.loadedVideo(): String? {
        val states = SparseArray<Parcelable>()
        viewYouTubePlayer.saveHierarchyState(states)
        return (states[R.id.viewYouTubePlayer] as Bundle).getString("videoId")
    }

    @Test
    fun thePlayerLoadsTheVideoItIsGiven() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("strVideoID", "dQ4kyc")
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitUntil { player.loadedVideo() != null }
        assertEquals("dQ4kyc", player.loadedVideo())
    }
}
