/*
 * Click streams come in from the curated amount input page, and the presenter answers through its
 * render, field-setting and error calls, reading the entry back through getAmountText and
 * buildInput.
 */
package curatedinput

import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput.CuratedPageInput
import events.UiEvent
import io.reactivex.Observable
import models.CuratedInputModel
import uistate.UiState

/** The curated portfolio's amount input page, as its presenter sees it. */
interface CuratedDataInputView {

    fun amountChipClicks(): Observable<UiEvent.AmountSelected>

    fun horizonClicks(): Observable<UiEvent.HorizonSelected>

    fun resetClicks(): Observable<Unit>

    fun nextClicks(): Observable<Unit>

    fun saveClicks(): Observable<Unit>

    /** The amount typed, trimmed. */
    fun getAmountText(): String

    fun render(uiModel: UiState<CuratedInputModel>)

    fun showInputs(amount: String, horizon: String)

    fun addToAmount(amount: Int)

    fun setHorizon(hosizon: String)

    fun buildInput(): CuratedPageInput

    /**
     * Shows an error on the amount field that names [min], the least amount allowed.
     */
    fun showAmountError(min: Int)
}
