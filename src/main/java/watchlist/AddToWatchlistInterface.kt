package watchlist

import android.content.Context
import android.widget.Toast
import com.calrirex.trading.core.ScripInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import quotedata.QuoteRepository

/** Adds a scrip to the customer's default watchlist and tells where it went, or why it could not. */
class AddToWatchlistInterface @Inject constructor(private val context: Context, private val repository: QuoteRepository) {

    fun addToWatchlist(scripInfo: ScripInfo) {
        repository.addToDefaultWatchlist(scripInfo.exchangeCode, scripInfo.scripCode)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Toast.makeText(context, "Added to $it", Toast.LENGTH_SHORT).show() },
                { Toast.makeText(context, it.message ?: "Could not add the scrip", Toast.LENGTH_SHORT).show() }
            )
    }
}
