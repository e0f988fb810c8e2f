package k00

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.video.VideoPlayActivityBackup
import javax.inject.Inject

/** Plays a learning video in the player page ([VideoPlayActivityBackup], extra "videoId"). */
class VideoPlayer @Inject constructor(private val activity: FragmentActivity) {

    fun play(videoId: String) {
        activity.startActivity(Intent(activity, VideoPlayActivityBackup::class.java).putExtra("videoId", videoId))
    }
}
