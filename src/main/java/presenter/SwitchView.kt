/*
 * Defines what the switch form's presenter needs from its screen. It emits streams for the toggle,
 * the category and scheme picks, RM code entry and submit taps. Getters return the values entered
 * so far, and each render method takes a UiState of the data loaded for one part of the form.
 */
package presenter

import category.CategoryItem
import com.calrirex.mobile.mutualfund.transactions.SwitchBundleInput
import io.reactivex.Observable
import options.SwitchFormOptions
import rm.RmDetails
import scheme.Scheme
import scheme.SwpFormData
import switchdata.PageData
import uistate.UiState
import user.UserType

/** The switch form as its presenter sees it. */
interface SwitchView {

    fun observeOtherDetailsToggle(): Observable<Boolean>

    fun observeCategorySelection(): Observable<Int>

    fun observeRmCode(): Observable<String>

    fun observeSchemeSelection(): Observable<Int>

    fun observeSubmitClicks(): Observable<Unit>

    fun getUserFlow(): UserType

    fun getSelectedCategory(): CategoryItem?

    fun getSelectedScheme(): Scheme?

    fun getAmountText(): String

    fun getSelectedRm(): RmDetails?

    fun getRmCode(): String

    fun setOtherDetailsVisible(visible: Boolean)

    fun renderRmDetails(uiModel: UiState<RmDetails>)

    fun renderSwpForm(uiModel: UiState<SwpFormData>)

    fun renderSchemes(uiModel: UiState<List<Scheme>>)

    /**
     * Takes the form's options and its page data together as one Pair, so both arrive in a single
     * state.
     */
    fun renderFormData(uiModel: UiState<Pair<SwitchFormOptions, PageData>>)

    fun renderSubmit(uiModel: UiState<SwitchBundleInput>)

    fun showMessage(message: String)
}
