// Stand-in for the YouTube Android Player API's YouTubePlayer (the player API is not served
// here): the player its callers receive on initialization, and the listener they register for it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Shows the video with this id; the stand-in plays nothing. */
    void loadVideo(String videoId);

    /** Whether the player fills its parent. */
    void setFullscreen(boolean fullscreen);

    /** What can initialize a player: the player view. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
