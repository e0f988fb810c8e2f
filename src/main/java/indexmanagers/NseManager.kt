package indexmanagers

import com.calrirex.mobile.R
import events.IndicesUiEvent
import io.reactivex.subjects.PublishSubject

/** The NSE index lists. */
class NseManager(uiEvent: PublishSubject<IndicesUiEvent>) : IndexManager(R.string.wl_label_nse_indices, uiEvent)
