package indexmanagers

import com.calrirex.mobile.R
import events.IndicesUiEvent
import io.reactivex.subjects.PublishSubject

/** The other exchanges' index lists. */
class OtherManager(uiEvent: PublishSubject<IndicesUiEvent>) : IndexManager(R.string.wl_label_other_indices, uiEvent)
