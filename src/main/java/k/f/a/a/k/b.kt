package k.f.a.a.k

import android.content.Context
import android.os.Bundle

/** Takes a push message fetched by the push-amplify fallback; true when it was handled. */
interface b {
    fun onMessageReceived(context: Context, payload: Bundle): Boolean
}
