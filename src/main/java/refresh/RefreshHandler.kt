package refresh

import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * When the trading reports reload by themselves: a short wait after an order or trade update (so
 * the server has the change), and, if the user turned auto refresh on, every [TICK_SECONDS].
 */
class RefreshHandler @Inject constructor(private val preferences: SharedPreferences) {

    fun refreshDelay(): Long = preferences.getLong(KEY_DELAY, DEFAULT_DELAY_MILLIS)

    fun refreshTicks(): Observable<Long> = Observable.interval(TICK_SECONDS, TimeUnit.SECONDS, Schedulers.computation())

    fun isAutoRefreshEnabled(): Boolean = preferences.getBoolean(KEY_AUTO_REFRESH, false)

    companion object {
        const val KEY_AUTO_REFRESH = "reports_auto_refresh"
        const val KEY_DELAY = "reports_refresh_delay"
        private const val DEFAULT_DELAY_MILLIS = 1000L
        private const val TICK_SECONDS = 30L
    }
}
