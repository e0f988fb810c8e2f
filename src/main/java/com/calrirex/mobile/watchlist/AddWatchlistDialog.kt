package com.calrirex.mobile.watchlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.watchlist.managewatchlist.custom.UpdateWatch
import io.reactivex.subjects.PublishSubject
import presentation.WatchlistUiEvent
import uievents.WatchListUiEvent
import watchlistdomain.Watchlist

/**
 * Asks for a new watchlist's name. An empty name, or one that a watchlist already has, is refused
 * here; an accepted name goes to [resultSubject] as [WatchListUiEvent.Create].
 */
class AddWatchlistDialog : AppCompatDialogFragment() {

    /** Where the accepted name is sent. */
    var resultSubject: PublishSubject<WatchListUiEvent>? = null

    /** The watchlist page's events: an accepted name goes there as a create or, renaming, an update. */
    private var watchlistEvents: PublishSubject<WatchlistUiEvent>? = null

    fun setUiEvents(events: PublishSubject<WatchlistUiEvent>) {
        watchlistEvents = events
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_add_watchlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val names = args.getStringArrayList(NAMES).orEmpty()
        val name = view.findViewById<EditText>(R.id.etWatchlistName)
        val renamed = args.getParcelable<UpdateWatch>(UPDATE)
        renamed?.let { name.setText(it.name) }
        val error = view.findViewById<TextView>(R.id.txtError)
        view.findViewById<TextView>(R.id.txtTitle).text = getString(R.string.wl_title_add_watchlist, args.getString(TITLE))
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btnSave).setOnClickListener {
            val entered = name.text.toString().trim()
            val refusal = when {
                entered.isEmpty() -> getString(R.string.wl_error_empty_watchlist_name)
                names.any { it.equals(entered, ignoreCase = true) } -> getString(R.string.wl_error_watchlist_exists, entered)
                else -> null
            }
            error.text = refusal
            error.visibility = if (refusal == null) View.GONE else View.VISIBLE
            if (refusal == null) {
                resultSubject?.onNext(WatchListUiEvent.Create(entered))
                watchlistEvents?.onNext(
                    if (renamed != null) WatchlistUiEvent.UpdateWatchlist(renamed.id, entered) else WatchlistUiEvent.CreateWatchlist(entered)
                )
                dismiss()
            }
        }
    }

    companion object {
        private const val NAMES = "watchlistNames"
        private const val TITLE = "navTitle"
        private const val UPDATE = "updateWatch"

        /**
         * A dialog titled by [navTitle] ("Create" or "Update"); [watchlists] are the names it
         * refuses; [watchPosition] is the watchlist it renames.
         */
        fun newInstance(watchlists: Array<Watchlist>, watchPosition: UpdateWatch?, navTitle: String) = AddWatchlistDialog().apply {
            arguments = bundleOf(NAMES to ArrayList(watchlists.map { it.name }), TITLE to navTitle, UPDATE to watchPosition)
        }
    }
}
