/*
 * Plays a single YouTube video in a full activity. onCreate reads the video id from the
 * "strVideoID" extra, finds the player view and initializes it with an API key from resources. On
 * success the video is loaded; on failure a long toast shows a resource error message.
 */
package com.calrirex.jetapp.congratulations

import android.os.Bundle
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.calrirex.ekycexpress.R
import com.google.android.youtube.player.YouTubeInitializationResult

class PlayerActivity : YouTubeBaseActivity() {
    lateinit var viewYouTubePlayer: YouTubePlayerView
    /**
     * Null when the launching intent has no "strVideoID" extra.
     */
    var videoId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        videoId = intent.getStringExtra("strVideoID")
        viewYouTubePlayer = findViewById(R.id.viewYouTubePlayer)
        viewYouTubePlayer.initialize(getString(R.string.ekyc_jet_YouTubeAPIKey), object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer?, wasRestored: Boolean) {
                // If the player is null, nothing is loaded.
                player?.loadVideo(videoId)
            }

            override fun onInitializationFailure(binderError: YouTubePlayer.Provider, errReason: YouTubeInitializationResult) {
                Toast.makeText(baseContext, getString(R.string.ekyc_jet_YOuTubeError),
                        Toast.LENGTH_LONG).show()
            }
        })
    }
}
