/*
 * Plays one YouTube video full screen. onCreate reads the "videoId" extra, finds the player view
 * and starts initialization with this activity as the listener. On success the video loads unless
 * the player was restored. On a recoverable failure the library's error dialog opens with request
 * code 1, and onActivityResult starts initialization again; any other failure shows a long Toast.
 */
package com.calrirex.mobile.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.calrirex.mobile.R;

import com.google.android.youtube.player.YouTubeInitializationResult;

public class VideoPlayActivityBackup extends YouTubeBaseActivity  implements YouTubePlayer.OnInitializedListener{

    public YouTubePlayerView playerView;
    public String videoId;
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer
            youTubePlayer, boolean wasRestored) {
        // A restored player is left as it was, so the video is loaded only on a fresh start.
        if (!wasRestored) {
            youTubePlayer.setFullscreen(true);
            // videoId is null here if the Intent had no extras or no "videoId" string.
            youTubePlayer.loadVideo(videoId);
        }
    }  @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        if (youTubeInitializationResult.isUserRecoverableError()) {
            // Request code 1 is the value onActivityResult checks before retrying initialization.
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            String errorMessage =
                    String.format(getString(R.string.app_player_error), youTubeInitializationResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes back from the error dialog; initialize the player again
        if (requestCode == 1) {
            playerView.initialize("YOUR API KEY", this);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Bundle extras = getIntent().getExtras();
        // getExtras gives null when the Intent carries no extras, and then videoId stays null.
        if (extras != null) {
            videoId= extras.getString("videoId");
        }
        playerView = findViewById(R.id.player_view);
        // playerView is assigned before this call, because onActivityResult uses the same field to
        // retry.
        playerView.initialize("YOUR API KEY", this);
    }
}
