/*
 * Declares the personal-details screen's event streams, the UiState callbacks and the actions its
 * presenter calls.
 */
package ft

import ar.FormModel
import ar.PersonalDetails
import ar.SelectableOption
import io.reactivex.Observable
import uistate.UiState

/** The personal-details step as its presenter drives it. */
interface PersonalDetailsView {
    /**
     * Each nominee is posted to the server; because the presenter uses switchMap, a newer nominee
     * cancels a pending post.
     */
    fun nomineeEvents(): Observable<NomineeChipEvent.Nominee>
    fun educationEvents(): Observable<NomineeChipEvent.Education>
    fun maritalEvents(): Observable<NomineeChipEvent.Marital>
    /**
     * Each event reloads personal details into onNomineesLoaded.
     */
    fun commodityEvents(): Observable<NomineeChipEvent.Commodity>
    fun politicalEvents(): Observable<NomineeChipEvent.Political>
    fun disEvents(): Observable<NomineeChipEvent.Dis>
    fun mtpCheckChanges(): Observable<Boolean>
    fun addNomineeClicks(): Observable<Unit>
    fun riskDisclaimerClicks(): Observable<Unit>
    /**
     * Each click builds the form model; only models with no errors go on to the server's check.
     */
    fun proceedClicks(): Observable<Unit>
    fun termsClicks(): Observable<Unit>

    fun onPersonalDetailsLoaded(uiModel: UiState<PersonalDetails>)
    fun onNomineesLoaded(uiModel: UiState<PersonalDetails>)
    fun onSubmitResult(uiModel: UiState<Pair<String, String?>>)
    fun onSubmitSuccess(uiModel: UiState<String>)
    /**
     * Gets the add-nominee post's state; on an error the presenter also re-enables add nominee.
     */
    fun handleStringState(uiModel: UiState<String>)

    /** The number the next nominee gets (1-based). */
    fun nextNomineeNumber(): String
    fun showNomineeSheet(type: String)
    fun enableAddNominee()
    fun openUserDocument()
    fun openTermsPdf()
    fun getSectionTitle(): String
    fun updateSelection(text: String, isSelected: Boolean, position: Int, dataList: List<SelectableOption>)
    fun buildFormModel(): FormModel

    /** Marks every missing answer; true when there is one. */
    fun showFormErrors(model: FormModel): Boolean
}
