/*
 * Serves as the OpenAccountView for OpenAccountPresenter. It exposes click and checkbox streams
 * plus the trimmed form values, and it renders three UiState streams: account state, city list and
 * open result. actionSubject carries OpenAccountEvent values back to the presenter, and
 * getSuccessEvents and getCodeSubmitEvents filter them by type. A successful account state either
 * emits Success at once or opens a CityPickerDialog, whose CityPickerCallback emits CodeSubmitted.
 * The presenter is attached in onViewCreated and detached in onDestroyView.
 */
package com.calrirex.login_ui.openaccount

import adapters.ExchangeAdapterFactory
import analytics.AnalyticsEvents
import android.os.Bundle
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ArrayAdapter
import bindings.FragmentOpenAnAccountBinding
import com.appsflyer.AppsFlyerLib
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import filters.NoSpecialCharsFilter
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import logging.ErrorLogger
import model.City
import model.ExchangeItem
import model.OpenAccountResponse
import model.ProfileStatus
import model.RegistrationStatus
import navigator.LoginNavigator
import openaccount.CityPickerDialog
import openaccount.OpenAccountEvent
import openaccount.OpenAccountPresenter
import openaccount.OpenAccountView
import spinner.bind
import uistate.UiState

class
OpenAnAccountFragment : BaseFragment(), OpenAccountView {


    @Inject
    lateinit var presenter: OpenAccountPresenter

    // Assigned in setupCitySpinner; renderCities needs that step to have run first.
    lateinit var cityAdapter: ArrayAdapter<City>

    @Inject
    lateinit var loginNavigator: LoginNavigator

    @Inject
    lateinit var errorLogger: ErrorLogger

    // As a PublishSubject, it hands each event only to the subscribers already attached when the
    // event is emitted.
    val actionSubject = PublishSubject.create<OpenAccountEvent>()

    override fun getLayoutId() = R.layout.fragment_open_an_account

    override fun getOpenAccountClicks() = binding.run { btnOpenAccount.clicks() }

    override fun getPartnerCodeClicks() = binding.txtPartnerCode.clicks()

    override fun getTncLabelClicks() = binding.tvTncLabel.clicks()

    override fun getTncCheckChanges() = binding.tncCheckBox.checkedChanges()

    override fun showTncInfo() =
        showMessage(getString(R.string.info_message_eky_tnc))

    // Swaps the partner-code link for the input layout that holds the partner code field.
    override fun showPartnerCodeField() = binding.run {
        txtPartnerCode.visibility = View.GONE
        partnerCodeLayout.visibility = View.VISIBLE
    }

    override fun renderAccountState(uiModel: UiState<Pair<ProfileStatus, ExchangeItem>>) {
        showProgress(binding.progressBar, uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> showError(uiModel.error)
            is UiState.SuccessState -> uiModel.data.also {

                // An unknown profile status skips the city picker and reports success with the
                // exchange item straight away. Any other status opens the picker, whose callback
                // emits CodeSubmitted instead.
                if (it.first == ProfileStatus.unknown())
                    actionSubject.onNext(OpenAccountEvent.Success(it.second))

                else showCityPicker(it)
            }
        }
    }

    override fun renderCities(uiModel: UiState<List<City>>) {
        showProgress(binding.progressBar, uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> showError(uiModel.error.also {
                errorLogger.logError("openanaccount","EKyc/Cities",it)
            })
            is UiState.SuccessState -> {
                // The loaded list is handed to the spinner.bind extension together with the city
                // spinner.
                cityAdapter.bind(binding.spnrCity, uiModel.data)
            }
        }
    }

    override fun getSuccessEvents() = actionSubject.ofType(OpenAccountEvent.Success::class.java)

    override fun getCodeSubmitEvents() = actionSubject.ofType(OpenAccountEvent.CodeSubmitted::class.java)

    override fun renderOpenResult(uiModel: UiState<OpenAccountResponse>) {
        showProgress(binding.progressBar, uiModel.loading)
        when (uiModel) {

            is UiState.ErrorState -> showError(uiModel.error.also {
                errorLogger.logError("changepassword","EKyc/OpenAccount",it)
            })

            is UiState.SuccessState -> uiModel.data.also {

                // Branch order matters. Exists wins whatever isPrompt is, and a prompt with the
                // next status navigates without asking. Other prompts show an alert first, and
                // anything else only shows the server message.
                when {

                    it.status == RegistrationStatus.Exists -> {
                        // The response message is followed directly by the registration status
                        // text, with no separator added here.
                        showMessage(it.message + getString(R.string.text_message_registration_status_5))
                    }

                    it.isPrompt && it.status == RegistrationStatus.next() -> {

                        clearForm()
                        loginNavigator.navigateAfterOpen(requireContext(), it.clientCode)
                    }

                    it.isPrompt -> {

                        // For a confirmed status the alert shows the registration status text; for
                        // any other prompting status it shows an empty message.
                        val message =
                            if (it.status == RegistrationStatus.confirmed()) getString(R.string.text_message_registration_status_5)
                            else ""

                        showAlert(message, false) { confirmed ->

                            clearForm()

                            // The form is cleared whichever button is pressed, but navigation
                            // happens only when the user confirms and the status is confirmed. For
                            // example, isPrompt true, status confirmed and confirmed true opens
                            // the next screen with clientCode.
                            if (confirmed && it.status == RegistrationStatus.confirmed()) loginNavigator.navigateAfterOpen(
                                requireContext(),
                                it.clientCode
                            )
                        }
                    }

                    else -> {
                        showMessage(it.message)
                        clearForm()
                    }
                }
            }
        }
    }

    override fun isTncChecked() = binding.tncCheckBox.isChecked

    override fun getName() = binding.etName.text.toString().trim()

    override fun getEmail() = binding.etEmail.text.toString().trim()

    override fun getMobile() = binding.etMobile.text.toString().trim()

    // Null when nothing is selected or when the selected item is not a City.
    override fun getSelectedCity() = binding.spnrCity.selectedItem as? City

    // Builds the dialog with the profile status and gives it a callback that holds the dialog,
    // this fragment and the pair, so the callback can later dismiss the dialog and emit the code
    // event.
    fun showCityPicker(pair: Pair<ProfileStatus, ExchangeItem>) = CityPickerDialog(
        requireContext(),
        pair.first
    ).run {

        setCallback(CityPickerCallback(this, this@OpenAnAccountFragment, pair))
    }

    fun clearForm() = binding.run {
        etName.setText("")
        etEmail.setText("")
        // Returns the spinner to its first item rather than leaving it with no selection.
        spnrCity.setSelection(0)
        etMobile.setText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before presenter.attach, since every view getter in this class
        // reads it.
        binding = FragmentOpenAnAccountBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        presenter.attach()
        // Emits ScreenLoaded on the analyticsEvents stream each time the view is created.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

        setupCitySpinner()

        binding.etName.run {
            filters = arrayOf(NoSpecialCharsFilter.create(), InputFilter.LengthFilter(100))
            requestFocus()
            postDelayed({ showKeyboard(this) }, 500)
        }

        // Lets links inside the terms label respond to taps.
        binding.tvTncLabel.movementMethod = LinkMovementMethod.getInstance()


        // Logged to AppsFlyer with an empty value map each time the view is created.
        AppsFlyerLib.getInstance().logEvent(requireContext(),"MO_Investor_Android_Open_Account_Button", HashMap<String,Any>())
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    // Starts with an empty list; renderCities fills it once the cities load.
    fun setupCitySpinner() {
        cityAdapter = ExchangeAdapterFactory.createSpinnerAdapter(requireContext(), ArrayList())
        binding.spnrCity.adapter = cityAdapter
    }

    lateinit var binding: FragmentOpenAnAccountBinding

    // Handles the two ways the city picker closes. Confirming dismisses the dialog and sends
    // CodeSubmitted through the fragment's actionSubject. Dismissing closes it without an event
    // and moves focus to the partner code text.
    class CityPickerCallback(
        private val dialog: CityPickerDialog,
        private val fragment: OpenAnAccountFragment,
        private val pair: Pair<ProfileStatus, ExchangeItem>
    ) : CityPickerDialog.Callback {

        override fun onConfirmed() {
            dialog.dismiss()

            fragment.actionSubject.onNext(
                OpenAccountEvent.CodeSubmitted(
                    exchangeItem =  pair.second.copy(partnerCode = "PP")
                )
            )
        }

        /**
         * No event is emitted here; after the dialog closes, focus moves to the partner code text.
         */
        override fun onDismissed() {
            dialog.dismiss()
            fragment.binding.run {
                txtPartnerCode.requestFocus()
            }

        }

    }
}
