package sections

import com.calrirex.mobile.R
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import errors.ErrorMapper

/**
 * A list's rows, for a Groupie adapter. While it has none, one row says why: loading, failed (with
 * a retry button that calls [onRetry]) or nothing to show.
 */
class ListSection(onRetry: () -> Unit) : Section() {

    private val messageRow = ListMessageItem(onRetry)

    init {
        setLoading(false)
        setPlaceholder(messageRow)
    }

    fun hasItems() = groups.isNotEmpty()

    fun setItems(items: Collection<Group>) = update(items)

    fun setLoading(loading: Boolean) = messageRow.show(false) {
        it.getString(if (loading) R.string.list_loading else R.string.list_empty)
    }

    /** Drops the rows and shows what went wrong. */
    fun showError(error: Throwable) {
        clear()
        val appError = ErrorMapper.toAppError(error)
        messageRow.show(true) { appError.getMessage(it) }
    }
}
