package indexmanagers

import com.calrirex.mobile.R
import events.IndicesUiEvent
import io.reactivex.subjects.PublishSubject

/** The BSE index lists. */
class BseManager(uiEvent: PublishSubject<IndicesUiEvent>) : IndexManager(R.string.wl_label_bse_indices, uiEvent)
