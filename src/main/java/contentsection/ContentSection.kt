package contentsection

import android.view.View
import com.calrirex.mobile.R
import com.xwray.groupie.Section
import errors.ErrorMapper
import io.reactivex.Observer
import sections.ListMessageItem
import streaming.StreamingCommand

/**
 * The home's list: every section group, in the order they were added. While it has none, one row
 * tells it is loading or what went wrong, with a retry button that calls [onRetry] and asks the
 * price feed to connect again.
 */
class ContentSection(private val onRetry: View.OnClickListener) : Section() {

    private var actions: Observer<StreamingCommand>? = null

    private val messageRow = ListMessageItem {
        onRetry.onClick(null)
        actions?.onNext(StreamingCommand.Connect)
    }

    init {
        setPlaceholder(messageRow)
    }

    /** The page's commands to its price feed, which a retry sends to. */
    fun setActionSubject(subject: Observer<StreamingCommand>) {
        actions = subject
    }

    fun setLoading(loading: Boolean) = messageRow.show(false) {
        if (loading) it.getString(R.string.list_loading) else ""
    }

    fun hideLoading() = setLoading(false)

    fun showError(error: Throwable) {
        val appError = ErrorMapper.toAppError(error)
        messageRow.show(true) { appError.getMessage(it) }
    }
}
