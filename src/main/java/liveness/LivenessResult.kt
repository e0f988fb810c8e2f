package liveness

import livephoto.LivePhotoItem

/** The server's answer to a liveness check: the live photo as it now stands. */
data class LivenessResult(val livePhotoDetails: List<LivePhotoItem>)
