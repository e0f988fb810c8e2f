/*
 * Runs the nominee step as the NomineeView of an injected NomineePresenter, with three fixed
 * nominee slots and one witness block. Input leaves as RxJava Observables: text changes on state,
 * pincode and PAN fields, clicks, and events pushed into two PublishSubjects that the interface
 * methods split with ofType. The presenter answers through render methods taking a UiState, which
 * refill dropdown lists, fill or clear slots and push further events back. Next validates the
 * visible slots in order, each passing slot appends to nomineeRequestList, and Submit fires only
 * when all visible slots pass and that list is non-empty; getNomineeRequest then reads the list.
 */
package com.calrirex.jetapp.nominee

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.ekycexpress.coreui.seachablespinner.NonSearchableSpinner

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import ol.ErrorUtils
import location.GeoUtils
import utils.InputFilterMinMax

import nomineecore.CityItem
import nomineecore.CityListResponse
import nomineecore.DeleteResponse
import nomineecore.DropdownData
import wr.GenderItem
import nomineecore.InfoMessage
import nomineecore.NomineeDetails
import nomineecore.NomineeDetailsResponse
import nomineecore.NomineeEvent
import nomineecore.NomineeItem
import nomineecore.NomineePresenter
import nomineecore.NomineeRequest
import nomineecore.NomineeView
import nomineecore.PostcodeResponse
import wr.GenderItem as RelationItem
import nomineecore.StateItem
import nomineecore.WitnessDetails

import databinding.FragmentNomineeBinding

import drishti.DrishtiEvent
import analytics.AnalyticsEvents
import en.OtherDetailsAction
import uistate.UiState
import sections.ListSection
import helpers.AdapterFactory
import inputmask.InputMaskHelper as DateInputMask
import logging.Logger

/**
 * Slot numbers 1, 2 and 3 name the three included nominee layouts. The private getters at the end
 * turn a slot number into that slot's view, and any number other than 1 or 2 selects slot three.
 */
class JetNomineeFragment : CommonFragment(), NomineeView {

    /**
     * Assigned in onViewCreated from the inflated view. Every stream factory, render method and
     * slot getter reads it, so calling any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentNomineeBinding
    /**
     * Created in setupInitialView with this fragment and given eventSource as its event subject.
     */
    lateinit var section: ListSection

    /**
     * Injected field. onViewCreated calls onViewReady only after the views, adapters and listeners
     * are set up, and onDestroyView calls onViewDestroyed before it clears any adapter.
     */
    @javax.inject.Inject lateinit var presenter: NomineePresenter

    /**
     * Track which slot forms are open, so the add-nominee link opens the lowest closed slot. Slot
     * one starts as open because onViewCreated shows it through setNomineeVisibility(true).
     * showNomineeList and renderDeleteResult rewrite all three flags, and displayNominee sets the
     * flag of each slot it fills.
     */
    private var formOneShown = true
    private var formTwoShown = false
    private var formThreeShown = false

    /**
     * One adapter per dropdown kind per slot, built in initAdapters. The render methods change the
     * matching list field in place and then call notifyDataSetChanged on these adapters instead of
     * creating new ones.
     */
    lateinit var stateListAdapter: ArrayAdapter<StateItem>
    lateinit var cityListAdapter: ArrayAdapter<CityItem>
    lateinit var nomineeRealtionAdapter: ArrayAdapter<RelationItem>
    lateinit var nomineeGenderAdapter: ArrayAdapter<GenderItem>

    /**
     * Backing lists for slot one's dropdowns; slots two and three use the lists suffixed 2 and 3.
     * renderStates and renderDropdownData copy the same response data into all three sets, while
     * each slot's city list is filled only by its own renderCities method.
     */
    private val stateItems = ArrayList<StateItem>()
    private val cityItems = ArrayList<CityItem>()
    private val relationItems = ArrayList<RelationItem>()
    private val genderItems = ArrayList<GenderItem>()

    private val stateItems2 = ArrayList<StateItem>()
    private val cityItems2 = ArrayList<CityItem>()
    private val relationItems2 = ArrayList<RelationItem>()
    private val genderItems2 = ArrayList<GenderItem>()

    private val stateItems3 = ArrayList<StateItem>()
    private val cityItems3 = ArrayList<CityItem>()
    private val relationItems3 = ArrayList<RelationItem>()
    private val genderItems3 = ArrayList<GenderItem>()

    lateinit var stateListAdapter2: ArrayAdapter<StateItem>
    lateinit var stateListAdapter3: ArrayAdapter<StateItem>

    lateinit var cityListAdapter2: ArrayAdapter<CityItem>
    lateinit var cityListAdapter3: ArrayAdapter<CityItem>

    lateinit var nomineeRealtionAdapter2: ArrayAdapter<RelationItem>
    lateinit var nomineeRealtionAdapter3: ArrayAdapter<RelationItem>

    lateinit var nomineeGenderAdapter2: ArrayAdapter<GenderItem>
    lateinit var nomineeGenderAdapter3: ArrayAdapter<GenderItem>

    private var nomineeDetailsList = ArrayList<NomineeDetails>()
    /**
     * Each holds the state code resolved from the chosen state name by cityOneChanged,
     * cityTwoChanged or cityThreeChanged, and is what getStateCodeOne, Two or Three returns. Each
     * stays empty until a state name matches, and keeps its last value when a later name matches
     * nothing.
     */
    private var selectedCity1 = ""
    private var selectedCity2 = ""
    private var selectedCity3 = ""
    /**
     * Set once in onViewCreated from the user manager's user name, or empty when there is no user;
     * exposed through getApplicantName.
     */
    private var applicantName = ""
    /**
     * Written as a side effect whenever a pincode or PAN stream emits: "NOMINEE" for any nominee
     * slot and "NOMINEEWITNESS" for the witness fields. getNomineeType therefore reports the kind
     * of field that emitted last. For example, typing a witness pincode after a slot-two PAN makes
     * it "NOMINEEWITNESS".
     */
    private var nomineeType = ""

    /**
     * Target page from the last successful renderNavigation, which backClicks emits. Empty until
     * navigation has been rendered.
     */
    private var pageToNavigate = ""

    /**
     * Carries NomineeEvent values from this view to the presenter's Prefill, Clear, Loaded,
     * MasterDataLoaded and Submit streams. As a PublishSubject it replays nothing, so an event
     * emitted before the presenter subscribes is lost.
     */
    private val subject = PublishSubject.create<NomineeEvent>()
    /**
     * Built fresh on each Next press: fnValidateNew clears it and every passing slot validator
     * appends one item in slot order. getNomineeRequest sends it, and a failed submit empties it.
     */
    private val nomineeRequestList = mutableListOf<NomineeItem>()
    /**
     * Snapshot of the nominees that stay on screen after a delete. removeDisplayNominee builds it
     * from the slot fields, and renderDeleteResult then redraws it into slots 1..n.
     */
    private val lstTempNomineeDetils = ArrayList<NomineeItem>()
    /**
     * Handed to startInactivityTimer; drishtiEvents exposes only its Timeout events to the
     * presenter.
     */
    private val publishDrishtiEvent = PublishSubject.create<DrishtiEvent>()
    /**
     * Carries OtherDetailsAction values. The delete dialogs are given it to post their
     * confirmation, and this fragment pushes DeleteNominee and Reset into it directly.
     * resetEvents, uploadEvents and deleteEvents each see one action type only.
     */
    private val uploadSubject = PublishSubject.create<OtherDetailsAction>()
    /**
     * Starts false. It decides whether renderDropdownData shows the witness block and whether the
     * validators check the witness fields.
     */
    private var witnessRequired = false

    /**
     * Slot number of the nominee whose delete was last requested. removeDisplayNominee leaves that
     * slot out of the survivors, while 0 leaves none out, which is why resetDeleteIndex sets it
     * back to 0.
     */
    private var deleteIndex = 0

    /**
     * Keeps only complete two-digit/two-digit/four-digit text: "12/05/1990" stays, while
     * "12/05/199" or "12-05-1990" is wiped as soon as it is typed or set.
     */
    private val dateSeparatorWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // editable.clear() fires afterTextChanged again with empty text, and the isNotEmpty
            // check stops that second pass from doing anything.
            if (editable != null && editable.isNotEmpty()) {
                val text = editable.toString()
                // Clears input that is not in the nn/nn/nnnn form
                if (!text.matches(Regex("^\\d{2}/\\d{2}/\\d{4}$"))) {
                    editable.clear()
                }
            }
        }
    }

    /**
     * The map step runs cityThreeChanged before passing the text on. Slot three's city is
     * therefore cleared, and getStateCodeThree already reflects the new state, by the time the
     * presenter gets the value. RxBinding's textChanges also emits the current text on subscribe,
     * so subscribing alone runs this once.
     */
    override fun nomineeThreeStateChanges(): Observable<String> {
        return binding.includeNomineeLayoutThree.spStateThree.textChanges().map {
            cityThreeChanged(it.toString())
            it.toString()
        }
    }

    /**
     * As for slot three: cityOneChanged clears slot one's city and updates the code returned by
     * getStateCodeOne before the state name is emitted.
     */
    override fun nomineeOneStateChanges(): Observable<String> {
        return binding.includeNomineeLayout.spState.textChanges().map {
            cityOneChanged(it.toString())
            it.toString()
        }
    }

    /**
     * Each emitted pincode also marks nomineeType as "NOMINEE". Any getNomineeType call made in
     * response to this value therefore names a nominee slot.
     */
    override fun nomineeTwoPincodeChanges(): Observable<String> {
        return binding.includeNomineeLayoutTwo.etJetAddresspincodeTwo.textChanges().map {
            nomineeType = "NOMINEE"
            it.toString()
        }
    }

    override fun nomineeThreePincodeChanges(): Observable<String> {
        return binding.includeNomineeLayoutThree.etJetAddresspincodeThree.textChanges().map {
            nomineeType = "NOMINEE"
            it.toString()
        }
    }

    override fun nomineeTwoPanChanges(): Observable<String> {
        return binding.includeNomineeLayoutTwo.etJetPanNoTwo.textChanges().map {
            nomineeType = "NOMINEE"
            it.toString()
        }
    }

    /**
     * cityTwoChanged runs before the emit, clearing slot two's city and refreshing the code that
     * getStateCodeTwo returns.
     */
    override fun nomineeTwoStateChanges(): Observable<String> {
        return binding.includeNomineeLayoutTwo.spStateTwo.textChanges().map {
            cityTwoChanged(it.toString())
            it.toString()
        }
    }

    /**
     * Slot one's pincode stream. Like every slot pincode and PAN stream, it tags nomineeType as
     * "NOMINEE" before emitting.
     */
    override fun nomineeOnePincodeChanges(): Observable<String> {
        return binding.includeNomineeLayout.etJetAddresspincode.textChanges().map {
            nomineeType = "NOMINEE"
            it.toString()
        }
    }

    override fun nomineeOnePanChanges(): Observable<String> {
        return binding.includeNomineeLayout.etJetPanNo.textChanges().map {
            nomineeType = "NOMINEE"
            it.toString()
        }
    }

    /**
     * Marks nomineeType as "NOMINEEWITNESS" before the witness pincode reaches the presenter.
     * renderPostcodeWitness writes the lookup result back into the witness state and city.
     */
    override fun witnessPincodeChanges(): Observable<String> {
        return binding.includeWitnessLayout.etJetAddresspincodeWitness.textChanges().map {
            nomineeType = "NOMINEEWITNESS"
            it.toString()
        }
    }

    /**
     * Returns the state code found by cityOneChanged, not a city. It is empty until slot one's
     * state name has matched an entry in stateItems.
     */
    override fun getStateCodeOne(): String {
        return selectedCity1
    }

    override fun getStateCodeTwo(): String {
        return selectedCity2
    }

    override fun getStateCodeThree(): String {
        return selectedCity3
    }

    /**
     * isFirstOneEmpty() is true when at least one first-name field has text. In that case a
     * confirmation dialog posts the delete through uploadSubject. When all three first names are
     * empty, the forms are hidden and DeleteNominee("ALL") is emitted at once without asking.
     */
    override fun onDeleteAllNominees() {
        if (isFirstOneEmpty()) {
            val deleteDialog = JetDeleteNomineeDialog()
            deleteDialog.setup(uploadSubject, "ALL")
            // activity is null once the fragment is detached; in that case no dialog is shown and
            // nothing is posted to uploadSubject.
            activity?.supportFragmentManager?.let { deleteDialog.show(it, "NOMINEE") }
        } else {
            setNomineeVisibility(false)
            uploadSubject.onNext(OtherDetailsAction.DeleteNominee("ALL"))
        }
    }

    override fun onDeleteNominee(nomineeToDelete: String) {
        // Stored before the dialog appears, so a later successful delete knows which slot to drop.
        // toInt throws NumberFormatException for text that is not a decimal integer, so only slot
        // numbers such as "2" may arrive here. Deleting all goes through onDeleteAllNominees
        // instead.
        deleteIndex = nomineeToDelete.toInt()
        val deleteDialog = JetDeleteNomineeDialog()
        deleteDialog.setup(uploadSubject, nomineeToDelete)
        activity?.supportFragmentManager?.let { deleteDialog.show(it, "NOMINEE") }
    }

    /**
     * Setting 0 means the next removeDisplayNominee keeps every visible slot.
     */
    override fun resetDeleteIndex() {
        deleteIndex = 0
    }

    /**
     * ofType filters the single uploadSubject into separate typed streams. Each subscriber sees
     * only its own action type, in the order the actions were pushed.
     */
    override fun resetEvents(): Observable<OtherDetailsAction.Reset> = uploadSubject.ofType(OtherDetailsAction.Reset::class.java)

    override fun uploadEvents(): Observable<OtherDetailsAction.Upload> = uploadSubject.ofType(OtherDetailsAction.Upload::class.java)

    override fun deleteEvents(): Observable<OtherDetailsAction.DeleteNominee> = uploadSubject.ofType(OtherDetailsAction.DeleteNominee::class.java)

    /**
     * The NomineeEvent streams below are views of the same subject, split the same way.
     */
    override fun prefillEvents(): Observable<NomineeEvent.Prefill> = subject.ofType(NomineeEvent.Prefill::class.java)

    override fun clearEvents(): Observable<NomineeEvent.Clear> = subject.ofType(NomineeEvent.Clear::class.java)

    override fun loadedEvents(): Observable<NomineeEvent.Loaded> = subject.ofType(NomineeEvent.Loaded::class.java)

    override fun masterDataLoadedEvents(): Observable<NomineeEvent.MasterDataLoaded> =
        subject.ofType(NomineeEvent.MasterDataLoaded::class.java)

    override fun submitEvents(): Observable<NomineeEvent.Submit> = subject.ofType(NomineeEvent.Submit::class.java)

    /**
     * Only Timeout events from the inactivity timer's subject reach the presenter.
     */
    override fun drishtiEvents(): Observable<DrishtiEvent.Timeout> = publishDrishtiEvent.ofType(DrishtiEvent.Timeout::class.java)

    /**
     * pageToNavigate is read inside the map on each click. A click therefore emits the value set
     * by the latest renderNavigation, not the one present at subscription.
     */
    override fun backClicks(): Observable<String> {
        return binding.includeHeader.ivArrowBack.clicks().map {
            pageToNavigate
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_nominee

    override fun getApplicantName(): String = applicantName

    override fun getNomineeType(): String = nomineeType

    /**
     * Assembles the outgoing request from the witness fields as they stand now, plus
     * nomineeRequestList as the last validation left it. WitnessDetails takes its values by
     * position, with one fixed empty string between the mobile number and the state, so the
     * argument order here has to follow its constructor.
     */
    override fun getNomineeRequest(): NomineeRequest {
        return NomineeRequest(
            WitnessDetails(
                binding.includeWitnessLayout.etJetFirstNameWitness.text.toString(),
                binding.includeWitnessLayout.etJetAddressONeWitness.text.toString(),
                binding.includeWitnessLayout.etJetAddressThreeWitness.text.toString(),
                binding.includeWitnessLayout.etJetPanNoWitness.text.toString(),
                binding.includeWitnessLayout.etJetAddressTwoWitness.text.toString(),
                binding.includeWitnessLayout.spCityWitness.text.toString(),
                binding.includeWitnessLayout.etJetMiddleNameWitness.text.toString(),
                binding.includeWitnessLayout.etJetMobNoWitness.text.toString(),
                "",
                binding.includeWitnessLayout.spStateWitness.text.toString(),
                binding.includeWitnessLayout.etJetAddressCountryWitness.text.toString(),
                binding.includeWitnessLayout.etJetLastNameWitness.text.toString(),
                binding.includeWitnessLayout.etJetAddresspincodeWitness.text.toString()
            ),
            nomineeRequestList
        )
    }

    /**
     * On success the surviving nominees are snapshotted first, then all slots are emptied and
     * hidden, then the survivors are redrawn from slot one upward. Example: with slots 1, 2 and 3
     * open and deleteIndex 2, the survivors come from slots 1 and 3 and land in slots 1 and 2. A
     * list size of 2 keeps the add link visible.
     */
    override fun renderDeleteResult(uiModel: UiState<String>) {
        // setLoading runs for every state. A UiState that is neither ErrorState nor SuccessState
        // only updates the loader, and the same holds for the render methods below.
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                showMessage(uiModel.data)
                // Must run before clearNomineeAt and the GONE assignments, since it reads the slot
                // fields and their visibility. In the other order the snapshot would be empty.
                removeDisplayNominee()
                clearNomineeAt(1)
                clearNomineeAt(2)
                clearNomineeAt(3)
                formOneShown = false
                formTwoShown = false
                formThreeShown = false
                binding.includeNomineeLayout.linearFormOne.visibility = View.GONE
                binding.includeNomineeLayoutTwo.linearFormTwo.visibility = View.GONE
                binding.includeNomineeLayoutThree.linearFormThree.visibility = View.GONE
                // index is 0-based; displayNominee turns it into slot index + 1, reopens that slot
                // and sets its form flag.
                for (index in lstTempNomineeDetils.indices) {
                    val nominee = lstTempNomineeDetils.get(index)
                    displayNominee(index, nominee)
                }

                // Fewer than three survivors leave at least one slot free, so the add link is
                // shown.
                if (lstTempNomineeDetils.size < 3) {
                    binding.textAddNomine.visibility = View.VISIBLE
                } else {
                    binding.textAddNomine.visibility = View.GONE
                }

                // With no survivors left, Reset is pushed to uploadSubject for the presenter's
                // resetEvents stream.
                if (lstTempNomineeDetils.size == 0) {
                    uploadSubject.onNext(OtherDetailsAction.Reset)
                }
            }
        }
    }

    /**
     * On error only nomineeRequestList is emptied, and the form fields keep their text. On success
     * Clear is pushed for the presenter's clearEvents stream.
     */
    override fun renderSubmitResult(uiModel: UiState<String>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
                nomineeRequestList.clear()
            }

            is UiState.SuccessState -> {
                showMessage(uiModel.data)
                subject.onNext(NomineeEvent.Clear)
            }
        }
    }

    /**
     * Replaces slot three's city choices with the response's cities, and a null city list leaves
     * the dropdown empty. renderCitiesTwo and renderCitiesOne do the same for slots two and one.
     */
    override fun renderCitiesThree(uiModel: UiState<CityListResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val response = uiModel.data
                cityItems3.clear()
                response.cities?.let { cityItems3.addAll(it) }
                cityListAdapter3.notifyDataSetChanged()
            }
        }

    }

    override fun renderCitiesTwo(uiModel: UiState<CityListResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val response = uiModel.data
                cityItems2.clear()
                response.cities?.let { cityItems2.addAll(it) }
                cityListAdapter2.notifyDataSetChanged()
            }
        }

    }

    override fun renderCitiesOne(uiModel: UiState<CityListResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val response = uiModel.data
                cityItems.clear()
                response.cities?.let { cityItems.addAll(it) }
                cityListAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Loaded is emitted on both error and success, so whatever waits on loadedEvents goes on
     * either way. The state lists of all three slots are refilled here.
     */
    override fun renderStates(uiModel: UiState<NomineeDetailsResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
                subject.onNext(NomineeEvent.Loaded)
            }

            is UiState.SuccessState -> {
                val response = uiModel.data
                // A null states list empties all three state dropdowns, and Loaded is still
                // emitted.
                stateItems.clear()
                response.states?.let { stateItems.addAll(it) }
                stateListAdapter.notifyDataSetChanged()
                stateItems2.clear()
                response.states?.let { stateItems2.addAll(it) }
                stateListAdapter2.notifyDataSetChanged()
                stateItems3.clear()
                response.states?.let { stateItems3.addAll(it) }
                stateListAdapter3.notifyDataSetChanged()
                subject.onNext(NomineeEvent.Loaded)
            }
        }

    }

    /**
     * first is the page that back clicks will emit, and second decides whether the forward arrow
     * shows. The back arrow, hidden in setupInitialView, is shown on every success.
     */
    override fun renderNavigation(uiModel: UiState<Pair<String, Boolean>>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val data = uiModel.data
                pageToNavigate = data.first
                with(binding.includeHeader) {
                    ivArrowBack.isVisible = true
                    ivArrowForward.isVisible = data.second
                }
            }
        }
    }

    /**
     * A successful reset response becomes a Reset action on uploadSubject. renderDeleteResult
     * pushes the same action when no nominee is left.
     */
    override fun renderResetResult(uiModel: UiState<String>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val response = uiModel.data
                uploadSubject.onNext(OtherDetailsAction.Reset)
            }
        }

    }

    /**
     * Prefill is pushed only after the success message has been shown; an error pushes nothing to
     * subject.
     */
    override fun renderPrefillResult(uiModel: UiState<String>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                showMessage(uiModel.data)
                subject.onNext(NomineeEvent.Prefill)
            }
        }
    }

    override fun renderDeleteResponse(uiModel: UiState<DeleteResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                val response = uiModel.data
            }
        }
    }

    /**
     * Each postcode in the list overwrites slot one's state and city, so with several postcodes
     * the last one stays. An empty or null list changes nothing.
     */
    override fun renderPostcodeOne(uiModel: UiState<PostcodeResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                uiModel.data.postcodes?.map { postcode ->
                    binding.includeNomineeLayout.apply {
                        // When nomineeOneStateChanges is subscribed, setting the state text fires
                        // it, and cityOneChanged clears the city and resolves the state code. The
                        // city is therefore written second, or it would be wiped.
                        spState.setText(postcode.state)
                        spCity.setText(postcode.city, false)
                    }
                }
            }
        }
    }

    /**
     * Slot two version of renderPostcodeOne, with the city written after the state for the same
     * reason.
     */
    override fun renderPostcodeTwo(uiModel: UiState<PostcodeResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                uiModel.data.postcodes?.map { postcode ->
                    binding.includeNomineeLayoutTwo.apply {
                        spStateTwo.setText(postcode.state)
                        spCityTwo.setText(postcode.city, false)
                    }
                }
            }
        }
    }

    /**
     * Slot three version, again writing the state before the city.
     */
    override fun renderPostcodeThree(uiModel: UiState<PostcodeResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                uiModel.data.postcodes?.map { postcode ->
                    binding.includeNomineeLayoutThree.apply {
                        spStateThree.setText(postcode.state)
                        spCityThree.setText(postcode.city, false)
                    }
                }
            }
        }
    }

    /**
     * Witness version: each postcode sets the witness state and city, and the last postcode wins.
     */
    override fun renderPostcodeWitness(uiModel: UiState<PostcodeResponse>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                uiModel.data.postcodes?.map { postcode ->
                    binding.includeWitnessLayout.apply {
                        spStateWitness.setText(postcode.state)
                        spCityWitness.setText(postcode.city, false)
                    }
                }
            }
        }
    }

    /**
     * Loads master data for every slot. The relation and gender lists are cleared and refilled in
     * all three sets before the adapters are notified, then saved nominees are drawn by
     * showNomineeList and info popups are shown. MasterDataLoaded is emitted on both error and
     * success, so listeners on masterDataLoadedEvents continue either way.
     */
    override fun renderDropdownData(uiModel: UiState<DropdownData>) {
        setLoading(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showError(uiModel.error)
                subject.onNext(NomineeEvent.MasterDataLoaded)
            }

            is UiState.SuccessState -> {
                val response = uiModel.data

                // Clearing before addAll keeps repeated loads from doubling the entries. A null
                // relations or genders list leaves that dropdown empty.
                relationItems.clear()
                relationItems2.clear()
                relationItems3.clear()

                genderItems.clear()
                genderItems2.clear()
                genderItems3.clear()

                response.relations?.let { res ->
                    relationItems.addAll(res)
                    relationItems2.addAll(res)
                    relationItems3.addAll(res)
                }
                response.genders?.let { res ->
                    genderItems.addAll(res)
                    genderItems2.addAll(res)
                    genderItems3.addAll(res)
                }

                nomineeRealtionAdapter.notifyDataSetChanged()
                nomineeRealtionAdapter2.notifyDataSetChanged()
                nomineeRealtionAdapter3.notifyDataSetChanged()

                nomineeGenderAdapter.notifyDataSetChanged()
                nomineeGenderAdapter2.notifyDataSetChanged()
                nomineeGenderAdapter3.notifyDataSetChanged()

                // The witness block is shown only when witnessRequired is true at this moment.
                if (witnessRequired) {
                    binding.linearWitness.visibility = View.VISIBLE
                } else {
                    binding.linearWitness.visibility = View.GONE
                }

                // Runs after the dropdown lists are filled. A nominee list of 1, 2 or 3 items
                // fills that many slots; any other size leaves the slots as they are.
                showNomineeList(response.nominees)
                // map only walks the messages here, and each one opens its own alert through
                // showPopup.
                response.messages?.map {
                    showPopup(it)
                }
                // Emitted last, after the nominees and popups are drawn.
                subject.onNext(NomineeEvent.MasterDataLoaded)
            }
        }

    }

    /**
     * Marks nomineeType as "NOMINEEWITNESS" before the witness PAN is emitted.
     */
    override fun witnessPanChanges(): Observable<String> {
        return binding.includeWitnessLayout.etJetPanNoWitness.textChanges().map {
            nomineeType = "NOMINEEWITNESS"
            it.toString()
        }
    }

    /**
     * Emits the tag of slot three's form, read at click time: a nomineeId from showNomineeList or
     * a sequenceNumber from displayNominee. An untagged form emits "null", since Kotlin's toString
     * on a null Any? gives that text.
     */
    override fun removeNomineeThreeClicks(): Observable<String> {
        return binding.includeNomineeLayoutThree.txtRemoveThree.clicks()
            .map { binding.includeNomineeLayoutThree.linearFormThree.tag.toString() }
    }


    /**
     * Slot two's remove link, which emits that form's tag in the same way.
     */
    override fun removeNomineeTwoClicks(): Observable<String> {
        return binding.includeNomineeLayoutTwo.txtRemoveTwo.clicks()
            .map { binding.includeNomineeLayoutTwo.linearFormTwo.tag.toString() }
    }

    /**
     * Slot one's remove link; before the form has been tagged it emits "null".
     */
    override fun removeNomineeOneClicks(): Observable<String> {
        return binding.includeNomineeLayout.txtRemove.clicks()
            .map { binding.includeNomineeLayout.linearFormOne.tag.toString() }
    }

    override fun nomineeThreePanChanges(): Observable<String> {
        return binding.includeNomineeLayoutThree.etJetPanNoThree.textChanges().map {
            nomineeType = "NOMINEE"
            it.toString()
        }
    }

    /**
     * Each click on the No button is passed through unchanged.
     */
    override fun noClicks(): Observable<Unit> = binding.btnNo.clicks()

    /**
     * Pairs each slot's dropdowns with an adapter over that slot's own list. This must run before
     * the presenter calls any render method, because those methods notify these lateinit adapters;
     * setupInitialView runs it before onViewReady.
     */
    private fun initAdapters() {
        stateListAdapter = AdapterFactory.create(requireContext(), stateItems)
        stateListAdapter2 = AdapterFactory.create(requireContext(), stateItems2)
        stateListAdapter3 = AdapterFactory.create(requireContext(), stateItems3)
        binding.includeNomineeLayout.spState.setAdapter(stateListAdapter)
        binding.includeNomineeLayoutTwo.spStateTwo.setAdapter(stateListAdapter2)
        binding.includeNomineeLayoutThree.spStateThree.setAdapter(stateListAdapter3)

        cityListAdapter = AdapterFactory.create(requireContext(), cityItems)
        cityListAdapter2 = AdapterFactory.create(requireContext(), cityItems2)
        cityListAdapter3 = AdapterFactory.create(requireContext(), cityItems3)
        binding.includeNomineeLayout.spCity.setAdapter(cityListAdapter)
        binding.includeNomineeLayoutTwo.spCityTwo.setAdapter(cityListAdapter2)
        binding.includeNomineeLayoutThree.spCityThree.setAdapter(cityListAdapter3)

        nomineeRealtionAdapter = AdapterFactory.create(requireContext(), relationItems)
        nomineeRealtionAdapter2 = AdapterFactory.create(requireContext(), relationItems2)
        nomineeRealtionAdapter3 = AdapterFactory.create(requireContext(), relationItems3)
        binding.includeNomineeLayout.spRelationship.setAdapter(nomineeRealtionAdapter)
        binding.includeNomineeLayoutTwo.spRelationshipTwo.setAdapter(nomineeRealtionAdapter2)
        binding.includeNomineeLayoutThree.spRelationshipThree.setAdapter(nomineeRealtionAdapter3)

        nomineeGenderAdapter = AdapterFactory.create(requireContext(), genderItems)
        nomineeGenderAdapter2 = AdapterFactory.create(requireContext(), genderItems2)
        nomineeGenderAdapter3 = AdapterFactory.create(requireContext(), genderItems3)
        binding.includeNomineeLayout.spGender.setAdapter(nomineeGenderAdapter)
        binding.includeNomineeLayoutTwo.spGenderTwo.setAdapter(nomineeGenderAdapter2)
        binding.includeNomineeLayoutThree.spGenderThree.setAdapter(nomineeGenderAdapter3)
    }

    /**
     * A ticked same-address box hides the slot's address block, and an unticked one shows it.
     * These listeners also fire when fillNomineeDetails, displayNominee or clearNomineeAt change
     * isChecked, and those methods set the same visibility explicitly.
     */
    private fun initWatchersOne() {
        binding.includeNomineeLayout.cbAddress.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                binding.includeNomineeLayout.linearAddressContainer.visibility = View.GONE
            } else {
                binding.includeNomineeLayout.linearAddressContainer.visibility = View.VISIBLE
            }
        }

        binding.includeNomineeLayoutTwo.cbAddressTwo.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                binding.includeNomineeLayoutTwo.linearAddressContainerTwo.visibility = View.GONE
            } else {
                binding.includeNomineeLayoutTwo.linearAddressContainerTwo.visibility = View.VISIBLE
            }
        }

        binding.includeNomineeLayoutThree.cbAddressThree.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                binding.includeNomineeLayoutThree.linearAddressContainerThree.visibility = View.GONE
            } else {
                binding.includeNomineeLayoutThree.linearAddressContainerThree.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Caps each date of birth at ten characters, the length of nn/nn/nnnn, and attaches the date
     * input mask. The same filter array is shared by all three fields.
     */
    private fun initDateFields() {
        val range = InputFilter.LengthFilter(10)
        val assignedFilter = arrayOf(range)

        binding.includeNomineeLayout.etJetEnterDOB.also { value ->
            value.filters = assignedFilter
            DateInputMask(value).attach()
            // The hint holds the date format only while the field has focus and is blank
            // otherwise. onDestroyView removes these focus listeners.
            value.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    value.hint = value.context.getString(R.string.ekyc_jet_date_format)
                } else {
                    value.hint = ""
                }
            }
        }

        binding.includeNomineeLayoutTwo.etJetEnterDOBTwo.also { value ->
            value.filters = assignedFilter
            DateInputMask(value).attach()
            value.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    value.hint = value.context.getString(R.string.ekyc_jet_date_format)
                } else {
                    value.hint = ""
                }
            }
        }

        binding.includeNomineeLayoutThree.etJetEnterDOBThree.also { value ->
            value.filters = assignedFilter
            DateInputMask(value).attach()
            value.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    value.hint = value.context.getString(R.string.ekyc_jet_date_format)
                } else {
                    value.hint = ""
                }
            }
        }

        // Percentages go through InputFilterMinMax with the bounds "1" and "100". setFilters
        // replaces any filters the field already had.
        binding.includeNomineeLayout.etJetpercentage.setFilters(arrayOf(InputFilterMinMax("1", "100")))
        binding.includeNomineeLayoutTwo.etJetpercentageTwo.setFilters(arrayOf(InputFilterMinMax("1", "100")))
        binding.includeNomineeLayoutThree.etJetpercentageThree.setFilters(arrayOf(InputFilterMinMax("1", "100")))
    }

    /**
     * Picking a relation whose text equals "others", ignoring case, shows that slot's
     * other-relation field, and any other pick hides it. The item's toString is what gets
     * compared, so "Others" and "OTHERS" both match.
     */
    private fun initListeners() {
        binding.includeNomineeLayout.spRelationship.setOnItemClickListener { parent, view, position, id ->
            if (parent.getItemAtPosition(position).toString().equals("others", true)) {
                binding.includeNomineeLayout.textInputLayoutNomineeOther.visibility = View.VISIBLE
            } else {
                binding.includeNomineeLayout.textInputLayoutNomineeOther.visibility = View.GONE
            }
        }
        binding.includeNomineeLayoutTwo.spRelationshipTwo.setOnItemClickListener { parent, view, position, id ->
            if (parent.getItemAtPosition(position).toString().equals("others", true)) {
                binding.includeNomineeLayoutTwo.textInputLayoutNomineeOtherTwo.visibility = View.VISIBLE
            } else {
                binding.includeNomineeLayoutTwo.textInputLayoutNomineeOtherTwo.visibility = View.GONE
            }
        }
        binding.includeNomineeLayoutThree.spRelationshipThree.setOnItemClickListener { parent, view, position, id ->
            if (parent.getItemAtPosition(position).toString().equals("others", true)) {
                binding.includeNomineeLayoutThree.textInputLayoutNomineeOtherThree.visibility = View.VISIBLE
            } else {
                binding.includeNomineeLayoutThree.textInputLayoutNomineeOtherThree.visibility = View.GONE
            }
        }
    }

    /**
     * Clears slot one's city, then scans stateItems for the state with this exact name and stores
     * its code. return@forEach only ends the current lambda call, so the scan goes on and a later
     * duplicate name overwrites the code. A match with a null code, or no match at all, leaves
     * selectedCity1 as it was.
     */
    private fun cityOneChanged(selectedState: String) {
        binding.includeNomineeLayout.spCity.setText("")
        stateItems.forEach { state ->
            if (state.stateName == selectedState) {
                state.stateCode?.let { selectedCity1 = it }
                Logger.log(selectedCity1)
                return@forEach
            }
        }
    }

    /**
     * Slot two counterpart, using stateItems2 and selectedCity2 with the same matching rules.
     */
    private fun cityTwoChanged(selectedState: String) {
        binding.includeNomineeLayoutTwo.spCityTwo.setText("")
        stateItems2.forEach { state ->
            if (state.stateName == selectedState) {
                state.stateCode?.let { selectedCity2 = it }
                Logger.log(selectedCity2)
                return@forEach
            }
        }
    }

    /**
     * Slot three counterpart, using stateItems3 and selectedCity3.
     */
    private fun cityThreeChanged(selectedState: String) {
        binding.includeNomineeLayoutThree.spCityThree.setText("")
        stateItems3.forEach { state ->
            if (state.stateName == selectedState) {
                state.stateCode?.let { selectedCity3 = it }
                Logger.log(selectedCity3)
                return@forEach
            }
        }
    }

    /**
     * Sets up the shared header with both arrows hidden until renderNavigation runs. The adapters
     * are built before the date fields, checkbox listeners and relation listeners are attached.
     */
    private fun setupInitialView() {
        section = ListSection(this)
        section.setEventSubject(eventSource)
        with(binding.includeHeader) {
            GeoUtils.loadIcon(requireContext(), R.drawable.ic_ekyc_jet_verify_pan, ivIcon)
            tvHeader.setText(R.string.ekyc_jet_tv_nominee_title)
            ivArrowForward.isVisible = false
            ivArrowBack.isVisible = false
        }
        initAdapters()
        initDateFields()
        initWatchersOne()
        initListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because every later step reads binding.
        binding = FragmentNomineeBinding.bind(view)
        // An absent user leaves applicantName empty rather than null.
        applicantName = userManager.getUser()?.userName ?: ""
        setupInitialView()
        // Called after setupInitialView, so any render call the presenter makes finds the adapters
        // and listeners in place.
        presenter.onViewReady()
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
        // Shows slot one, the add link and Next, and marks Yes as the selected answer.
        setNomineeVisibility(true)
        // Each add-link click opens the lowest closed slot. Example: with slot one open, the first
        // click opens slot two and the second opens slot three. After that all three flags are
        // true and the link is hidden.
        binding.textAddNomine.clicks().subscribe {
            if (!formOneShown) {
                binding.includeNomineeLayout.linearFormOne.visibility = View.VISIBLE
                formOneShown = true
            } else if (!formTwoShown) {
                binding.includeNomineeLayoutTwo.linearFormTwo.visibility = View.VISIBLE
                formTwoShown = true
            } else if (!formThreeShown) {
                binding.includeNomineeLayoutThree.linearFormThree.visibility = View.VISIBLE
                formThreeShown = true
            }

            if (formOneShown && formTwoShown && formThreeShown) {
                binding.textAddNomine.visibility = View.GONE
            } else {
                binding.textAddNomine.visibility = View.VISIBLE
            }

        }

        with(this) {
            // Next and the header's forward arrow both run the same validation and submit path.
            binding.btnNext.clicks().subscribe {

                fnValidateNew()

            }.addTo(disposables)


            // Yes reopens the nominee section through setNomineeVisibility(true).
            binding.btnYes.clicks().subscribe {
                setNomineeVisibility(true)
            }.addTo(disposables)

            // The forward arrow is visible only when the last renderNavigation allowed it.
            binding.includeHeader.ivArrowForward.clicks().subscribe {
                fnValidateNew()
            }.addTo(disposables)
        }

        // Timeouts from the timer arrive on publishDrishtiEvent, and onDestroyView stops the
        // timer.
        startInactivityTimer(publishDrishtiEvent)


    }

    /**
     * Runs the validators in slot order and stops at the first visible slot that fails, so later
     * slots show no errors on that press. Hidden slots count as valid. Example: with slots 1 and 2
     * open and slot two missing a last name, the list holds one item and nothing is emitted. With
     * every slot hidden the checks pass, but the empty list also emits nothing.
     */
    private fun fnValidateNew() {
        // Cleared first because each passing validator appends; without this, a second press would
        // hold duplicates.
        nomineeRequestList.clear()
        var isValidNominees = if (binding.includeNomineeLayout.linearFormOne.visibility == View.VISIBLE) {
            validateNomineeOne()
        } else {
            true
        }

        if (binding.includeNomineeLayoutTwo.linearFormTwo.visibility == View.VISIBLE && isValidNominees) {
            isValidNominees = validateNomineeTwo()
        }

        // && short-circuits, so validateNomineeThree and its addNominee(3) run only when slot
        // three is visible and the earlier slots passed. The second clause covers a hidden slot
        // three.
        if ((binding.includeNomineeLayoutThree.linearFormThree.visibility == View.VISIBLE && isValidNominees && validateNomineeThree()) ||
            (binding.includeNomineeLayoutThree.linearFormThree.visibility != View.VISIBLE && isValidNominees)
        ) {

            if (nomineeRequestList.size > 0) {
                subject.onNext(NomineeEvent.Submit)
            }

        }
    }

    /**
     * Tears down in order: the presenter is detached, the state and city adapters and lists of all
     * three slots are emptied, the date masks and focus listeners are removed, and the inactivity
     * timer is stopped. All of this happens before super.onDestroyView.
     */
    override fun onDestroyView() {
        presenter.onViewDestroyed()
        stateListAdapter.clear()
        cityListAdapter.clear()
        stateItems.clear()
        cityItems.clear()

        stateListAdapter2.clear()
        cityListAdapter2.clear()
        stateItems2.clear()
        cityItems2.clear()
        stateListAdapter3.clear()
        cityListAdapter3.clear()
        stateItems3.clear()
        cityItems3.clear()

        binding.includeNomineeLayout.etJetPanNo.addTextChangedListener(null)
        binding.includeNomineeLayoutTwo.etJetPanNoTwo.addTextChangedListener(null)
        binding.includeNomineeLayoutThree.etJetPanNoThree.addTextChangedListener(null)

        binding.includeNomineeLayout.etJetEnterDOB.also { value ->
            DateInputMask(value).detach()
            value.onFocusChangeListener = null
        }
        binding.includeNomineeLayoutTwo.etJetEnterDOBTwo.also { value ->
            DateInputMask(value).detach()
            value.onFocusChangeListener = null
        }
        binding.includeNomineeLayoutThree.etJetEnterDOBThree.also { value ->
            DateInputMask(value).detach()
            value.onFocusChangeListener = null
        }

        // Stops the timer started in onViewCreated before the view is released.
        stopInactivityTimer()

        super.onDestroyView()
    }

    /**
     * true opens the section with slot one, the add link and Next, and leaves slots two and three
     * as they were. false hides all three slots, the add link and Next. The Yes and No backgrounds
     * swap to show which answer is active. The form flags are left untouched.
     */
    private fun setNomineeVisibility(visible: Boolean) {
        if (visible) {
            binding.textAddNomine.visibility = View.VISIBLE
            binding.btnNext.visibility = View.VISIBLE
            binding.includeNomineeLayout.linearFormOne.visibility = View.VISIBLE

            binding.btnYes.setBackgroundResource(R.drawable.ekyc_ic_button_border_selcet)
            binding.btnNo.setBackgroundResource(R.drawable.ekyc_ic_button_grey_border_selcet)
        } else {
            binding.textAddNomine.visibility = View.GONE
            binding.btnNext.visibility = View.GONE
            binding.includeNomineeLayout.linearFormOne.visibility = View.GONE
            binding.includeNomineeLayoutTwo.linearFormTwo.visibility = View.GONE
            binding.includeNomineeLayoutThree.linearFormThree.visibility = View.GONE

            binding.btnYes.setBackgroundResource(R.drawable.ekyc_ic_button_grey_border_selcet)
            binding.btnNo.setBackgroundResource(R.drawable.ekyc_ic_button_border_selcet)
        }

    }

    /**
     * The cast requires an attached fragment hosted by a CommonActivity; a null or other activity
     * makes it throw.
     */
    private fun showPopup(popup: InfoMessage) {
        (activity as CommonActivity).showAlertDialog(true, popup.title, popup.description)
    }

    /**
     * Example: slot two's first name "A" with the other two empty gives true, and all three empty
     * gives false.
     */
    private fun isFirstOneEmpty(): Boolean {
        if ((binding.includeNomineeLayout.etJetFirstName.text.isNullOrEmpty()) &&
            (binding.includeNomineeLayoutTwo.etJetFirstNameTwo.text.isNullOrEmpty()) &&
            (binding.includeNomineeLayoutThree.etJetFirstNameThree.text.isNullOrEmpty())
        ) {
            return false
        } else {
            return true
        }
    }

    /**
     * Draws the server's saved nominees into the first list.size slots and tags each form with its
     * nomineeId for the remove streams. A null list, an empty one, or one with more than three
     * entries matches no branch and changes nothing. Only the one-nominee case calls
     * setNomineeVisibility(true), and three nominees hide the add link because no slot is free.
     */
    private fun showNomineeList(list: List<NomineeDetails>?) {
        when (list?.size) {
            1 -> {
                setNomineeVisibility(true)
                // list!! cannot fail here, since a null list has a null size and matches no
                // branch.
                fillNomineeDetails(1, list!![0])
                binding.includeNomineeLayout.linearFormOne.visibility = View.VISIBLE
                binding.includeNomineeLayout.linearFormOne.tag = list[0].nomineeId
                binding.textAddNomine.visibility = View.VISIBLE
                formOneShown = true
                formTwoShown = false
                formThreeShown = false
            }

            2 -> {
                fillNomineeDetails(1, list!![0])
                fillNomineeDetails(2, list[1])
                binding.includeNomineeLayout.linearFormOne.visibility = View.VISIBLE
                binding.includeNomineeLayout.linearFormOne.tag = list[0].nomineeId
                binding.includeNomineeLayoutTwo.linearFormTwo.visibility = View.VISIBLE
                binding.includeNomineeLayoutTwo.linearFormTwo.tag = list[1].nomineeId
                binding.textAddNomine.visibility = View.VISIBLE
                formOneShown = true
                formTwoShown = true
                formThreeShown = false
            }

            3 -> {
                fillNomineeDetails(1, list!![0])
                fillNomineeDetails(2, list[1])
                fillNomineeDetails(3, list[2])
                binding.includeNomineeLayout.linearFormOne.visibility = View.VISIBLE
                binding.includeNomineeLayout.linearFormOne.tag = list[0].nomineeId
                binding.includeNomineeLayoutTwo.linearFormTwo.visibility = View.VISIBLE
                binding.includeNomineeLayoutTwo.linearFormTwo.tag = list[1].nomineeId
                binding.includeNomineeLayoutThree.linearFormThree.visibility = View.VISIBLE
                binding.includeNomineeLayoutThree.linearFormThree.tag = list[2].nomineeId
                binding.textAddNomine.visibility = View.GONE
                formOneShown = true
                formTwoShown = true
                formThreeShown = true
            }
        }
    }

    /**
     * Copies one saved nominee into a slot. A relationship equal to "others", ignoring case, also
     * fills and shows the other-relation field. Otherwise only the address lines and pincode are
     * written, while country, state and city are left as they were.
     */
    private fun fillNomineeDetails(index: Int, details: NomineeDetails) {
        getFirstNameField(index).setText(details.firstName)
        getMiddleNameField(index).setText(details.middleName)
        getLastNameField(index).setText(details.lastName)
        getPanField(index).setText(details.panNumber)
        getMobileField(index).setText(details.mobileNumber)
        getDobField(index).setText(details.dateOfBirth)
        getEmailField(index).setText(details.emailId)
        if (details.relationship.equals("others", true)) {
            getRelationSpinner(index).setText(details.relationship)
            getOtherRelationField(index).setText(details.otherRelationship)
            getOtherRelationLayout(index).visibility = View.VISIBLE
        } else {
            getRelationSpinner(index).setText(details.relationship)
            getOtherRelationLayout(index).visibility = View.GONE
        }
        getAddressPercentageField(index).setText(details.percentage)
        getGenderSpinner(index).setText(details.gender)
        // Compared with equals, so only the exact text "1" ticks the box and hides the address
        // block; values such as "true" or " 1" leave it unticked.
        if (details.sameAddressFlag.equals("1")) {
            getCheckbox(index).isChecked = true
            getAddressLinear(index).visibility = View.GONE
        } else {
            getCheckbox(index).isChecked = false
            getAddressLinear(index).visibility = View.VISIBLE
            getAddressOneField(index).setText(details.addressOne)
            getAddressTwoField(index).setText(details.addressTwo)
            getAddressThreeField(index).setText(details.addressThree)
            // If that slot's pincode stream is subscribed, setting the pincode makes it emit,
            // which sets nomineeType to "NOMINEE".
            getPincodeField(index).setText(details.pincode)
        }
    }

    /**
     * position is 0-based, so position 0 fills slot 1. removeDisplayNominee adds at most one
     * survivor per slot, so lstTempNomineeDetils has at most three items and position stays in
     * 0..2. The form is tagged with the item's sequenceNumber, which the remove streams then emit.
     */
    private fun displayNominee(position: Int, nominee: NomineeItem) {
        val index = position + 1
        when (index) {
            1 -> {
                binding.includeNomineeLayout.linearFormOne.visibility = View.VISIBLE
                binding.includeNomineeLayout.linearFormOne.tag = nominee.sequenceNumber
                formOneShown = true
            }

            2 -> {
                binding.includeNomineeLayoutTwo.linearFormTwo.visibility = View.VISIBLE
                binding.includeNomineeLayoutTwo.linearFormTwo.tag = nominee.sequenceNumber
                formTwoShown = true
            }

            3 -> {
                binding.includeNomineeLayoutThree.linearFormThree.visibility = View.VISIBLE
                binding.includeNomineeLayoutThree.linearFormThree.tag = nominee.sequenceNumber
                formThreeShown = true
            }
        }
        getFirstNameField(index).setText(nominee.firstName)
        getMiddleNameField(index).setText(nominee.middleName)
        getLastNameField(index).setText(nominee.lastName)
        getPanField(index).setText(nominee.panNumber)
        getMobileField(index).setText(nominee.mobileNumber)
        getDobField(index).setText(nominee.dateOfBirth)
        getEmailField(index).setText(nominee.emailId)
        if (nominee.relationship.equals("others", true)) {
            getRelationSpinner(index).setText(nominee.relationship)
            getOtherRelationField(index).setText(nominee.otherRelationship)
            getOtherRelationLayout(index).visibility = View.VISIBLE
        } else {
            getRelationSpinner(index).setText(nominee.relationship)
            getOtherRelationLayout(index).visibility = View.GONE
        }
        getAddressPercentageField(index).setText(nominee.percentage)
        getGenderSpinner(index).setText(nominee.gender)
        // == true treats a null sameAsApplicantAddress the same as false, so the address block is
        // shown and filled.
        if (nominee.sameAsApplicantAddress == true) {
            getCheckbox(index).isChecked = true
            getAddressLinear(index).visibility = View.GONE
        } else {
            getCheckbox(index).isChecked = false
            getAddressLinear(index).visibility = View.VISIBLE
            getAddressOneField(index).setText(nominee.addressOne)
            getAddressTwoField(index).setText(nominee.addressTwo)
            getAddressThreeField(index).setText(nominee.addressThree)
            getPincodeField(index).setText(nominee.pincode)
            getCountryField(index).setText(nominee.country)
            // State is written before city because the state text change, when that stream is
            // subscribed, clears the slot's city.
            getStateSpinner(index).setText(nominee.state)
            getCitySpinner(index).setText(nominee.city, false)
        }
    }

    /**
     * Collects survivors in slot order: each visible slot except deleteIndex is read through
     * addTempNominee. Example: with slots 1 and 2 open and deleteIndex 1, the list gets one item,
     * from slot two, numbered "1". Visibility is read here, so this must run before the slots are
     * hidden.
     */
    private fun removeDisplayNominee() {
        lstTempNomineeDetils.clear()
        if (binding.includeNomineeLayout.linearFormOne.visibility == View.VISIBLE && deleteIndex != 1) {
            addTempNominee(1)
        }
        if (binding.includeNomineeLayoutTwo.linearFormTwo.visibility == View.VISIBLE && deleteIndex != 2) {
            addTempNominee(2)
        }
        if (binding.includeNomineeLayoutThree.linearFormThree.visibility == View.VISIBLE && deleteIndex != 3) {
            addTempNominee(3)
        }
    }

    /**
     * Checks slot one's fields in a single if-else chain, so only the first failing check sets an
     * error, and false is returned. Only a full pass calls addNominee(1) and returns true. The
     * order is: first and last name, PAN, a mobile different from the applicant's, a date of birth
     * with age at least 18, email format and difference from the applicant's, relationship and its
     * other text, percentage, gender, the address fields unless same-address is ticked, then the
     * witness fields when witnessRequired.
     */
    private fun validateNomineeOne(): Boolean {
        val emailPattern = "[a-zA-Z0-9.-]+@[a-z]+\\.+[a-z]+"
        var isValidMsg = false
        if (binding.includeNomineeLayout.etJetFirstName.text.isNullOrEmpty()) {
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutFirstname,
                getString(R.string.ekyc_jet_nominee_FName_Validation)
            )
        } else if (binding.includeNomineeLayout.etJetLastName.text.isNullOrEmpty()) {
            binding.includeNomineeLayout.textInputLayoutFirstname.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutLastname,
                getString(R.string.ekyc_jet_nominee_LName_Validation)
            )
        } else if (binding.includeNomineeLayout.etJetPanNo.text.isNullOrEmpty()) {
            binding.includeNomineeLayout.textInputLayoutLastname.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutPanNo,
                getString(R.string.ekyc_jet_nominee_Pan_Validation)
            )
        } else if (binding.includeNomineeLayout.etJetMobNo.text.toString()
                .equals(userManager.getUser()?.mobile, true)
        ) {
            // Case-insensitive comparison with the logged-in user's mobile. When there is no user,
            // the argument is null and equals returns false, so this check passes.
            binding.includeNomineeLayout.textInputLayoutPanNo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutMobNo,
                "Primary applicant mobile number is same as Nominee 1, Please enter another mobile number for Nominee 1"
            )
        } else if (binding.includeNomineeLayout.etJetEnterDOB.text.isNullOrEmpty()) {
            binding.includeNomineeLayout.textInputLayoutMobNo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutDOB,
                getString(R.string.ekyc_jet_nominee_dob_Validation)
            )
        } else if (GeoUtils.calculateAge(binding.includeNomineeLayout.etJetEnterDOB.text.toString()) < 18) {
            // Reached only with a non-empty date. A GeoUtils.calculateAge result below 18, such as
            // 17, rejects the nominee.
            binding.includeNomineeLayout.textInputLayoutMobNo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutDOB,
                getString(R.string.ekyc_jet_tv_invalid_pan_age_error)
            )
        } else if (!Regex(emailPattern).matches(binding.includeNomineeLayout.etEmail.text.toString()) &&
            binding.includeNomineeLayout.etEmail.text.toString().length != 0
        ) {
            binding.includeNomineeLayout.textInputLayoutPanNo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutEmail,
                getString(R.string.ekyc_jet_nominee_email_Validation)
            )
        } else if (binding.includeNomineeLayout.etEmail.text.toString()
                .equals(userManager.getUser()?.email, true)
        ) {
            binding.includeNomineeLayout.textInputLayoutPanNo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutEmail,
                "Primary applicant email ID is same as Nominee 1, Please enter another email ID for Nominee 1"
            )
        } else if (binding.includeNomineeLayout.spRelationship.text.isNullOrEmpty()) {
            binding.includeNomineeLayout.textInputLayoutEmail.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.tvRelationship,
                getString(R.string.ekyc_jet_nominee_relation_Validation)
            )
        } else if (binding.includeNomineeLayout.spRelationship.text.toString().equals("others", true) &&
            binding.includeNomineeLayout.etJetNomineeOther.text.isNullOrEmpty()
        ) {
            binding.includeNomineeLayout.tvRelationship.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutNomineeOther,
                getString(R.string.ekyc_jet_nominee_relation2_Validation)
            )

        } else if (binding.includeNomineeLayout.etJetpercentage.text.isNullOrEmpty()) {
            binding.includeNomineeLayout.textInputLayoutEmail.error = null
            binding.includeNomineeLayout.textInputLayoutNomineeOther.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutPercentage,
                getString(R.string.ekyc_jet_nominee_percentage_Validation)
            )
        } else if (binding.includeNomineeLayout.spGender.text.isNullOrEmpty()) {
            binding.includeNomineeLayout.textInputLayoutPercentage.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.tvGender,
                getString(R.string.ekyc_jet_nominee_Gender_Validation)
            )
        } else if (binding.includeNomineeLayout.etJetAddressONe.text.isNullOrEmpty() &&
            !binding.includeNomineeLayout.cbAddress.isChecked
        ) {
            // The three address checks apply only while same-address is unticked, which is when
            // the address block is visible.
            binding.includeNomineeLayout.textInputLayoutPercentage.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutAddressOne,
                getString(R.string.ekyc_jet_nominee_Add_Validation)
            )
        } else if (binding.includeNomineeLayout.etJetAddresspincode.text.isNullOrEmpty() &&
            !binding.includeNomineeLayout.cbAddress.isChecked
        ) {
            binding.includeNomineeLayout.textInputLayoutAddressOne.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.textInputLayoutAddresspincode,
                getString(R.string.ekyc_jet_nominee_pincode_Validation)
            )
        } else if (binding.includeNomineeLayout.etJetAddressCountry.text.isNullOrEmpty() &&
            !binding.includeNomineeLayout.cbAddress.isChecked
        ) {
            binding.includeNomineeLayout.textInputLayoutAddresspincode.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayout.tvCountry,
                getString(R.string.ekyc_jet_nominee_country_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetFirstNameWitness.text.isNullOrEmpty() && witnessRequired) {
            // Witness checks run only after every nominee field has passed, and only when
            // witnessRequired. They read the one shared witness block, so each visible slot
            // repeats them.
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutFirstnameWitness,
                getString(R.string.ekyc_jet_nominee_FName_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetLastNameWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutFirstnameWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutLastnameWitness,
                getString(R.string.ekyc_jet_nominee_LName_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetPanNoWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutLastnameWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutPanNoWitness,
                getString(R.string.ekyc_jet_nominee_Pan_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddressONeWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutMobNoWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutAddressOneWitness,
                getString(R.string.ekyc_jet_nominee_Add_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddresspincodeWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutAddressOneWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutAddresspincodeWitness,
                getString(R.string.ekyc_jet_nominee_pincode_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddressCountryWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutAddresspincodeWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.tvCountryWitness,
                getString(R.string.ekyc_jet_nominee_country_Validation)
            )
        } else {
            // Appending here ties list order to the order in which fnValidateNew calls the
            // validators.
            addNominee(1)
            isValidMsg = true
        }
        return isValidMsg
    }

    /**
     * Slot two version of validateNomineeOne: the same checks in the same order on slot two's
     * fields, with messages naming Nominee 2, ending in addNominee(2).
     */
    private fun validateNomineeTwo(): Boolean {
        val emailPattern = "[a-zA-Z0-9.-]+@[a-z]+\\.+[a-z]+"
        var isValidMsg = false
        if (binding.includeNomineeLayoutTwo.etJetFirstNameTwo.text.isNullOrEmpty()) {
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutFirstnameTwo,
                getString(R.string.ekyc_jet_nominee_FName_Validation)
            )
        } else if (binding.includeNomineeLayoutTwo.etJetLastNameTwo.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutTwo.textInputLayoutFirstnameTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutLastnameTwo,
                getString(R.string.ekyc_jet_nominee_LName_Validation)
            )

        } else if (binding.includeNomineeLayoutTwo.etJetPanNoTwo.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutTwo.textInputLayoutLastnameTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutPanNoTwo,
                getString(R.string.ekyc_jet_nominee_Pan_Validation)
            )

        } else if (binding.includeNomineeLayoutTwo.etJetMobNoTwo.text.toString()
                .equals(userManager.getUser()?.mobile, true)
        ) {
            binding.includeNomineeLayoutTwo.textInputLayoutPanNoTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutMobNoTwo,
                "Primary applicant mobile number is same as Nominee 2, Please enter another mobile number for Nominee 2"
            )
        } else if (binding.includeNomineeLayoutTwo.etJetEnterDOBTwo.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutTwo.textInputLayoutMobNoTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutDOBTwo,
                getString(R.string.ekyc_jet_nominee_dob_Validation)
            )
        } else if (GeoUtils.calculateAge(binding.includeNomineeLayoutTwo.etJetEnterDOBTwo.text.toString()) < 18) {
            binding.includeNomineeLayoutTwo.textInputLayoutMobNoTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutDOBTwo,
                getString(R.string.ekyc_jet_tv_invalid_pan_age_error)
            )
        } else if (!Regex(emailPattern).matches(binding.includeNomineeLayoutTwo.etEmailTwo.text.toString()) &&
            binding.includeNomineeLayoutTwo.etEmailTwo.text.toString().length != 0
        ) {
            binding.includeNomineeLayoutTwo.textInputLayoutDOBTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutEmailTwo,
                getString(R.string.ekyc_jet_nominee_email_Validation)
            )

        } else if (binding.includeNomineeLayoutTwo.etEmailTwo.text.toString()
                .equals(userManager.getUser()?.email, true)
        ) {
            binding.includeNomineeLayoutTwo.textInputLayoutDOBTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutEmailTwo,
                "Primary applicant email ID is same as Nominee 2, Please enter another email ID for Nominee 2"
            )
        } else if (binding.includeNomineeLayoutTwo.spRelationshipTwo.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutTwo.textInputLayoutEmailTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.tvRelationshipTwo,
                getString(R.string.ekyc_jet_nominee_relation_Validation)
            )
        } else if (binding.includeNomineeLayoutTwo.spRelationshipTwo.text.toString().equals("others", true) &&
            binding.includeNomineeLayoutTwo.etJetNomineeOtherTwo.text.isNullOrEmpty()
        ) {
            binding.includeNomineeLayoutTwo.tvRelationshipTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutNomineeOtherTwo,
                getString(R.string.ekyc_jet_nominee_relation2_Validation)
            )

        } else if (binding.includeNomineeLayoutTwo.etJetpercentageTwo.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutTwo.textInputLayoutEmailTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutPercentageTwo,
                getString(R.string.ekyc_jet_nominee_percentage_Validation)
            )
        } else if (binding.includeNomineeLayoutTwo.spGenderTwo.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutTwo.textInputLayoutPercentageTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.tvGenderTwo,
                getString(R.string.ekyc_jet_nominee_Gender_Validation)
            )
        } else if (binding.includeNomineeLayoutTwo.etJetAddressONeTwo.text.isNullOrEmpty() &&
            !binding.includeNomineeLayoutTwo.cbAddressTwo.isChecked
        ) {
            binding.includeNomineeLayoutTwo.textInputLayoutPercentageTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutAddressOneTwo,
                getString(R.string.ekyc_jet_nominee_Add_Validation)
            )
        } else if (binding.includeNomineeLayoutTwo.etJetAddresspincodeTwo.text.isNullOrEmpty() &&
            !binding.includeNomineeLayoutTwo.cbAddressTwo.isChecked
        ) {
            binding.includeNomineeLayoutTwo.textInputLayoutAddressOneTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.textInputLayoutAddresspincodeTwo,
                getString(R.string.ekyc_jet_nominee_pincode_Validation)
            )
        } else if (binding.includeNomineeLayoutTwo.etJetAddressCountryTwo.text.isNullOrEmpty() &&
            !binding.includeNomineeLayoutTwo.cbAddressTwo.isChecked
        ) {
            binding.includeNomineeLayoutTwo.textInputLayoutAddresspincodeTwo.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutTwo.tvCountryTwo,
                getString(R.string.ekyc_jet_nominee_country_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetFirstNameWitness.text.isNullOrEmpty() && witnessRequired) {
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutFirstnameWitness,
                getString(R.string.ekyc_jet_nominee_FName_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetLastNameWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutFirstnameWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutLastnameWitness,
                getString(R.string.ekyc_jet_nominee_LName_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetPanNoWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutLastnameWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutPanNoWitness,
                getString(R.string.ekyc_jet_nominee_Pan_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddressONeWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutMobNoWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutAddressOneWitness,
                getString(R.string.ekyc_jet_nominee_Add_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddresspincodeWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutAddressOneWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutAddresspincodeWitness,
                getString(R.string.ekyc_jet_nominee_pincode_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddressCountryWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutAddresspincodeWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.tvCountryWitness,
                getString(R.string.ekyc_jet_nominee_country_Validation)
            )
        } else {
            // Reached only when slot one, if visible, has already passed, so slot two's item
            // follows slot one's in the list.
            addNominee(2)
            isValidMsg = true
        }
        return isValidMsg
    }

    /**
     * Slot three version with the same chain, ending in addNominee(3). fnValidateNew calls it only
     * when slot three is visible and the earlier slots passed.
     */
    private fun validateNomineeThree(): Boolean {
        val emailPattern = "[a-zA-Z0-9.-]+@[a-z]+\\.+[a-z]+"
        var isValidMsg = false
        if (binding.includeNomineeLayoutThree.etJetFirstNameThree.text.isNullOrEmpty()) {
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutFirstnameThree,
                getString(R.string.ekyc_jet_nominee_FName_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.etJetLastNameThree.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutThree.textInputLayoutFirstnameThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutLastnameThree,
                getString(R.string.ekyc_jet_nominee_LName_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.etJetPanNoThree.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutThree.textInputLayoutLastnameThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutPanNoThree,
                getString(R.string.ekyc_jet_nominee_Pan_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.etJetMobNoThree.text.toString()
                .equals(userManager.getUser()?.mobile, true)
        ) {
            binding.includeNomineeLayoutThree.textInputLayoutPanNoThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutMobNoThree,
                "Primary applicant mobile number is same as Nominee 3, Please enter another mobile number for Nominee 3"
            )
        } else if (binding.includeNomineeLayoutThree.etJetEnterDOBThree.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutThree.textInputLayoutMobNoThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutDOBThree,
                getString(R.string.ekyc_jet_nominee_dob_Validation)
            )
        } else if (GeoUtils.calculateAge(binding.includeNomineeLayoutThree.etJetEnterDOBThree.text.toString()) < 18) {
            binding.includeNomineeLayoutThree.textInputLayoutMobNoThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutDOBThree,
                getString(R.string.ekyc_jet_tv_invalid_pan_age_error)
            )
        } else if (!Regex(emailPattern).matches(binding.includeNomineeLayoutThree.etEmailThree.text.toString()) &&
            binding.includeNomineeLayoutThree.etEmailThree.text.toString().length != 0
        ) {
            binding.includeNomineeLayoutThree.textInputLayoutDOBThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutEmailThree,
                getString(R.string.ekyc_jet_nominee_email_Validation)
            )

        } else if (binding.includeNomineeLayoutThree.etEmailThree.text.toString()
                .equals(userManager.getUser()?.email, true)
        ) {
            binding.includeNomineeLayoutThree.textInputLayoutDOBThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutEmailThree,
                "Primary applicant email ID is same as Nominee 3, Please enter another email ID for Nominee 3"
            )
        } else if (binding.includeNomineeLayoutThree.spRelationshipThree.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutThree.textInputLayoutEmailThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.tvRelationshipThree,
                getString(R.string.ekyc_jet_nominee_relation_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.spRelationshipThree.text.toString().equals("others", true) &&
            binding.includeNomineeLayoutThree.etJetNomineeOtherThree.text.isNullOrEmpty()
        ) {
            binding.includeNomineeLayoutThree.tvRelationshipThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutNomineeOtherThree,
                getString(R.string.ekyc_jet_nominee_relation2_Validation)
            )

        } else if (binding.includeNomineeLayoutThree.etJetpercentageThree.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutThree.textInputLayoutEmailThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutPercentageThree,
                getString(R.string.ekyc_jet_nominee_percentage_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.spGenderThree.text.isNullOrEmpty()) {
            binding.includeNomineeLayoutThree.textInputLayoutPercentageThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.tvGenderThree,
                getString(R.string.ekyc_jet_nominee_Gender_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.etJetAddressONeThree.text.isNullOrEmpty() &&
            !binding.includeNomineeLayoutThree.cbAddressThree.isChecked
        ) {
            binding.includeNomineeLayoutThree.textInputLayoutPercentageThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutAddressOneThree,
                getString(R.string.ekyc_jet_nominee_Add_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.etJetAddresspincodeThree.text.isNullOrEmpty() &&
            !binding.includeNomineeLayoutThree.cbAddressThree.isChecked
        ) {
            binding.includeNomineeLayoutThree.textInputLayoutAddressOneThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.textInputLayoutAddresspincodeThree,
                getString(R.string.ekyc_jet_nominee_pincode_Validation)
            )
        } else if (binding.includeNomineeLayoutThree.etJetAddressCountryThree.text.isNullOrEmpty() &&
            !binding.includeNomineeLayoutThree.cbAddressThree.isChecked
        ) {
            binding.includeNomineeLayoutThree.textInputLayoutAddresspincodeThree.error = null
            ErrorUtils.setError(
                binding.includeNomineeLayoutThree.tvCountryThree,
                getString(R.string.ekyc_jet_nominee_country_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetFirstNameWitness.text.isNullOrEmpty() && witnessRequired) {
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutFirstnameWitness,
                getString(R.string.ekyc_jet_nominee_FName_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetLastNameWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutFirstnameWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutLastnameWitness,
                getString(R.string.ekyc_jet_nominee_LName_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetPanNoWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutLastnameWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutPanNoWitness,
                getString(R.string.ekyc_jet_nominee_Pan_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddressONeWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutMobNoWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutAddressOneWitness,
                getString(R.string.ekyc_jet_nominee_Add_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddresspincodeWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutAddressOneWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.textInputLayoutAddresspincodeWitness,
                getString(R.string.ekyc_jet_nominee_pincode_Validation)
            )
        } else if (binding.includeWitnessLayout.etJetAddressCountryWitness.text.isNullOrEmpty() && witnessRequired) {
            binding.includeWitnessLayout.textInputLayoutAddresspincodeWitness.error = null
            ErrorUtils.setError(
                binding.includeWitnessLayout.tvCountryWitness,
                getString(R.string.ekyc_jet_nominee_country_Validation)
            )
        } else {
            addNominee(3)
            isValidMsg = true
        }
        return isValidMsg
    }

    /**
     * Appends one NomineeItem built from a slot. listNumber equals the list size in both branches,
     * so the item always goes at the end, and its sequence number is listNumber + 1. Example: with
     * slots 1 and 3 open and slot 2 hidden, slot three gets sequence "2". The constructor takes
     * its values by position, and the remaining arguments are fixed literals.
     */
    private fun addNominee(index: Int) {
        val listNumber =
            if (nomineeRequestList.size == 0) {
                0
            } else {
                nomineeRequestList.size
            }
        // A ticked same-address box passes true and leaves city, state, pincode, country and the
        // address lines empty. An unticked box passes false with those fields read from the slot.
        if (getCheckbox(index).isChecked) {
            nomineeRequestList.add(
                listNumber, NomineeItem(
                    "1", getLastNameField(index).text.toString(), getRelationSpinner(index).text.toString(), "", true,
                    getDobField(index).text.toString(), "", "", "0", "", getMiddleNameField(index).text.toString(),
                    getOtherRelationField(index).text.toString(), "", "0", "", "", "", "", "",
                    getEmailField(index).text.toString(), "", "", "", "", "",
                    getAddressPercentageField(index).text.toString(), "", getFirstNameField(index).text.toString(),
                    listNumber.inc().toString(), "", "", "", "", "", "", "", "", "",
                    getMobileField(index).text.toString(), getPanField(index).text.toString(),
                    getGenderSpinner(index).text.toString(), "", "", ""
                )
            )
        } else {

            nomineeRequestList.add(
                listNumber, NomineeItem(
                    "1", getLastNameField(index).text.toString(), getRelationSpinner(index).text.toString(),
                    getCitySpinner(index).text.toString(), false, getDobField(index).text.toString(), "", "", "0", "",
                    getMiddleNameField(index).text.toString(), getOtherRelationField(index).text.toString(), "", "0",
                    "", "", getAddressThreeField(index).text.toString(), getAddressTwoField(index).text.toString(), "",
                    getEmailField(index).text.toString(), "", "", "", getCountryField(index).text.toString(), "",
                    getAddressPercentageField(index).text.toString(), "", getFirstNameField(index).text.toString(),
                    listNumber.inc().toString(), "", "", "", "", "", "", getPincodeField(index).text.toString(), "",
                    getStateSpinner(index).text.toString(), getMobileField(index).text.toString(),
                    getPanField(index).text.toString(), getGenderSpinner(index).text.toString(),
                    getAddressOneField(index).text.toString(), "", ""
                )
            )
        }
    }

    /**
     * Builds a survivor into lstTempNomineeDetils the same way addNominee builds an item, so
     * survivors are renumbered 1..n by position. Example: deleting slot 1 of 2 gives slot two's
     * nominee sequence "1", which displayNominee then uses as slot one's tag.
     */
    private fun addTempNominee(index: Int) {
        val listNumber =
            if (lstTempNomineeDetils.size == 0) {
                0
            } else {
                lstTempNomineeDetils.size
            }
        if (getCheckbox(index).isChecked) {
            lstTempNomineeDetils.add(
                listNumber, NomineeItem(
                    "1", getLastNameField(index).text.toString(), getRelationSpinner(index).text.toString(), "", true,
                    getDobField(index).text.toString(), "", "", "0", "", getMiddleNameField(index).text.toString(),
                    getOtherRelationField(index).text.toString(), "", "0", "", "", "", "", "",
                    getEmailField(index).text.toString(), "", "", "", "", "",
                    getAddressPercentageField(index).text.toString(), "", getFirstNameField(index).text.toString(),
                    listNumber.inc().toString(), "", "", "", "", "", "", "", "", "",
                    getMobileField(index).text.toString(), getPanField(index).text.toString(),
                    getGenderSpinner(index).text.toString(), "", "", ""
                )
            )
        } else {
            lstTempNomineeDetils.add(
                listNumber, NomineeItem(
                    "1", getLastNameField(index).text.toString(), getRelationSpinner(index).text.toString(),
                    getCitySpinner(index).text.toString(), false, getDobField(index).text.toString(), "", "", "0", "",
                    getMiddleNameField(index).text.toString(), getOtherRelationField(index).text.toString(), "", "0",
                    "", "", getAddressThreeField(index).text.toString(), getAddressTwoField(index).text.toString(), "",
                    getEmailField(index).text.toString(), "", "", "", getCountryField(index).text.toString(), "",
                    getAddressPercentageField(index).text.toString(), "", getFirstNameField(index).text.toString(),
                    listNumber.inc().toString(), "", "", "", "", "", "", getPincodeField(index).text.toString(), "",
                    getStateSpinner(index).text.toString(), getMobileField(index).text.toString(),
                    getPanField(index).text.toString(), getGenderSpinner(index).text.toString(),
                    getAddressOneField(index).text.toString(), "", ""
                )
            )
        }
    }

    /**
     * Resets a slot to an empty form: every text is cleared, same-address is unticked with the
     * address block shown, and the other-relation field is hidden. When that state stream is
     * subscribed, clearing the state text runs the city-changed method with an empty name. That
     * matches nothing, so the stored state code keeps its value.
     */
    private fun clearNomineeAt(index: Int) {
        getFirstNameField(index).setText("")
        getMiddleNameField(index).setText("")
        getLastNameField(index).setText("")
        getPanField(index).setText("")
        getMobileField(index).setText("")
        getDobField(index).setText("")
        getEmailField(index).setText("")
        getRelationSpinner(index).setText("")
        getOtherRelationLayout(index).visibility = View.GONE
        getAddressPercentageField(index).setText("")
        getGenderSpinner(index).setText("")
        getCheckbox(index).isChecked = false
        getAddressLinear(index).visibility = View.VISIBLE
        getAddressOneField(index).setText("")
        getAddressTwoField(index).setText("")
        getAddressThreeField(index).setText("")
        getPincodeField(index).setText("")
        getOtherRelationField(index).setText("")
        getCountryField(index).setText("")
        getStateSpinner(index).setText("")
        getCitySpinner(index).setText("")
    }

    /**
     * Slot getters: 1 and 2 pick slots one and two, and any other number, including 0 or 4, falls
     * to slot three.
     */
    private fun getAddressLinear(index: Int): LinearLayout = when (index) {
        1 -> binding.includeNomineeLayout.linearAddressContainer
        2 -> binding.includeNomineeLayoutTwo.linearAddressContainerTwo
        else -> binding.includeNomineeLayoutThree.linearAddressContainerThree
    }

    private fun getPincodeField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetAddresspincode
        2 -> binding.includeNomineeLayoutTwo.etJetAddresspincodeTwo
        else -> binding.includeNomineeLayoutThree.etJetAddresspincodeThree
    }

    private fun getAddressPercentageField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetpercentage
        2 -> binding.includeNomineeLayoutTwo.etJetpercentageTwo
        else -> binding.includeNomineeLayoutThree.etJetpercentageThree
    }

    private fun getFirstNameField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetFirstName
        2 -> binding.includeNomineeLayoutTwo.etJetFirstNameTwo
        else -> binding.includeNomineeLayoutThree.etJetFirstNameThree
    }

    private fun getMiddleNameField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetMiddleName
        2 -> binding.includeNomineeLayoutTwo.etJetMiddleNameTwo
        else -> binding.includeNomineeLayoutThree.etJetMiddleNameThree
    }

    private fun getLastNameField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetLastName
        2 -> binding.includeNomineeLayoutTwo.etJetLastNameTwo
        else -> binding.includeNomineeLayoutThree.etJetLastNameThree
    }

    private fun getPanField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetPanNo
        2 -> binding.includeNomineeLayoutTwo.etJetPanNoTwo
        else -> binding.includeNomineeLayoutThree.etJetPanNoThree
    }

    private fun getMobileField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetMobNo
        2 -> binding.includeNomineeLayoutTwo.etJetMobNoTwo
        else -> binding.includeNomineeLayoutThree.etJetMobNoThree
    }

    private fun getDobField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetEnterDOB
        2 -> binding.includeNomineeLayoutTwo.etJetEnterDOBTwo
        else -> binding.includeNomineeLayoutThree.etJetEnterDOBThree
    }

    private fun getEmailField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etEmail
        2 -> binding.includeNomineeLayoutTwo.etEmailTwo
        else -> binding.includeNomineeLayoutThree.etEmailThree
    }

    private fun getOtherRelationField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetNomineeOther
        2 -> binding.includeNomineeLayoutTwo.etJetNomineeOtherTwo
        else -> binding.includeNomineeLayoutThree.etJetNomineeOtherThree
    }

    /**
     * Returns the layout wrapping the other-relation field, whose visibility follows the
     * relationship choice.
     */
    private fun getOtherRelationLayout(index: Int): TextInputLayout = when (index) {
        1 -> binding.includeNomineeLayout.textInputLayoutNomineeOther
        2 -> binding.includeNomineeLayoutTwo.textInputLayoutNomineeOtherTwo
        else -> binding.includeNomineeLayoutThree.textInputLayoutNomineeOtherThree
    }

    /**
     * The relationship, city, gender and state dropdowns are NonSearchableSpinner views fed by the
     * adapters from initAdapters.
     */
    private fun getRelationSpinner(index: Int): NonSearchableSpinner = when (index) {
        1 -> binding.includeNomineeLayout.spRelationship
        2 -> binding.includeNomineeLayoutTwo.spRelationshipTwo
        else -> binding.includeNomineeLayoutThree.spRelationshipThree
    }

    private fun getCitySpinner(index: Int): NonSearchableSpinner = when (index) {
        1 -> binding.includeNomineeLayout.spCity
        2 -> binding.includeNomineeLayoutTwo.spCityTwo
        else -> binding.includeNomineeLayoutThree.spCityThree
    }

    /**
     * The same-address checkbox, whose listener from initWatchersOne shows or hides the container
     * returned by getAddressLinear.
     */
    private fun getCheckbox(index: Int): AppCompatCheckBox = when (index) {
        1 -> binding.includeNomineeLayout.cbAddress
        2 -> binding.includeNomineeLayoutTwo.cbAddressTwo
        else -> binding.includeNomineeLayoutThree.cbAddressThree
    }

    private fun getGenderSpinner(index: Int): NonSearchableSpinner = when (index) {
        1 -> binding.includeNomineeLayout.spGender
        2 -> binding.includeNomineeLayoutTwo.spGenderTwo
        else -> binding.includeNomineeLayoutThree.spGenderThree
    }

    private fun getStateSpinner(index: Int): NonSearchableSpinner = when (index) {
        1 -> binding.includeNomineeLayout.spState
        2 -> binding.includeNomineeLayoutTwo.spStateTwo
        else -> binding.includeNomineeLayoutThree.spStateThree
    }

    private fun getCountryField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetAddressCountry
        2 -> binding.includeNomineeLayoutTwo.etJetAddressCountryTwo
        else -> binding.includeNomineeLayoutThree.etJetAddressCountryThree
    }

    /**
     * The validators require address line one while same-address is unticked; lines two and three
     * are only copied.
     */
    private fun getAddressOneField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetAddressONe
        2 -> binding.includeNomineeLayoutTwo.etJetAddressONeTwo
        else -> binding.includeNomineeLayoutThree.etJetAddressONeThree
    }

    private fun getAddressTwoField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetAddressTwo
        2 -> binding.includeNomineeLayoutTwo.etJetAddressTwoTwo
        else -> binding.includeNomineeLayoutThree.etJetAddressTwoThree
    }

    private fun getAddressThreeField(index: Int): TextInputEditText = when (index) {
        1 -> binding.includeNomineeLayout.etJetAddressThree
        2 -> binding.includeNomineeLayoutTwo.etJetAddressThreeTwo
        else -> binding.includeNomineeLayoutThree.etJetAddressThreeThree
    }

}
