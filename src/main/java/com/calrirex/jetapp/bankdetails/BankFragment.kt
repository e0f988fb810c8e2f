/*
 * Drives a bank-linking screen where the user types an account number and IFSC code, picks a
 * branch, submits, and then uploads, views or deletes a proof document. As the BankView, it hands
 * the presenter Observables: view click streams plus three PublishSubjects (subject for
 * SchemeDetail events, subjectUpload for OtherDetailsAction events, publishDrishtiEvent for
 * inactivity events). The presenter answers through the on...State callbacks. Each callback passes
 * UiState.isLoading to toggleLoader and then branches on ErrorState or SuccessState. Those
 * callbacks update uploadStatus, isFormLocked, isVerified and pageToNavigate, which the presenter
 * reads back through getters. The view binding is set in onViewCreated and the file helper in
 * onStart, so anything using them needs those steps to have run.
 */
package com.calrirex.jetapp.bankdetails

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.JetExitDialog
import com.calrirex.jetapp.bankdetails.bankbranchdialog.BankBranchDialogFragment
import br.BankAccountDetails
import bankmodel.IfscSearchData as BankBranchInfo
import br.BankSubmitResult
import cs.CmrCopyType
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import dr.BankPresenter
import dr.BankView
import dr.SchemeDetail
import en.OtherDetailsAction
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import drishti.DrishtiEvent
import uistate.UiState
import tracking.EventTracker
import ol.applyDrawable
import extensions.clearError as clearErrorText
import extensions.showError as setErrorText
import fileupload.FileUploadHelper
import rn0.BranchLookupException
import analytics.AnalyticsEvents
import trader.CheckTraderApp as TraderAppCheck
import h40.setVisible
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import xl.FragmentBankBinding
import java.util.Locale

class BankFragment : CommonFragment(), BankView {

    /**
     * Assigned in onViewCreated; every click stream and getter below reads it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBankBinding
    /**
     * Must be injected before onViewCreated calls presenter.start(), since a lateinit read before
     * assignment throws.
     */
    @Inject lateinit var presenter: BankPresenter
    /**
     * True once an account is saved: after details load with a bank name, after a successful
     * submit, or after a failed delete. A successful delete or a failed submit sets it back to
     * false. The presenter reads it through isLocked().
     */
    private var isFormLocked = false
    /**
     * Set only when a submit succeeds without needing proof; nothing in this class resets it.
     */
    private var isVerified = false
    /**
     * Chooses between the trader and investor event names when a submit succeeds.
     */
    @Inject lateinit var checkTraderApp: TraderAppCheck

    /**
     * Carries Loaded, BranchSelected, ClearClicked and Proceed. It is also handed to
     * BankBranchDialogFragment so a chosen branch comes back on this same stream. Being a
     * PublishSubject, it replays nothing, so only subscribers present at emission time see an
     * event.
     */
    private val subject: PublishSubject<SchemeDetail> = PublishSubject.create()
    /**
     * Shared with FileUploadHelper and JetExitDialog, and this fragment itself emits
     * UploadComplete into it. The presenter reads it by type through the ...RequestEvents and
     * ...Events methods.
     */
    private val subjectUpload: PublishSubject<OtherDetailsAction> = PublishSubject.create()
    private lateinit var fileUploadHelper: FileUploadHelper
    /**
     * Holds the document type while a permission request is pending, so onRequestPermissionsResult
     * can open it afterwards. An empty value means nothing is waiting.
     */
    private var pendingDocType: String = ""
    /**
     * Filled from the current user in populateBankHeader, or empty when there is no user. It is
     * returned by getCustomerIds.
     */
    private var customerId: String = ""
    private var secondaryId: String = ""
    /**
     * Set by a successful navigation state. pageNavigationEvents reads it at click time, so a back
     * tap sends whatever value is stored then.
     */
    private var pageToNavigate: String = ""
    /**
     * Decides whether onNextClicked proceeds. It is written by setUploadState, applyBankStatus and
     * onUploadStatusState.
     */
    private var uploadStatus = CmrStatus.NOT_UPLOADED

    /**
     * Passed to startInactivityTimer; screenLoadedEvents exposes only its ScreenEvent items.
     */
    private var publishDrishtiEvent: PublishSubject<DrishtiEvent> = PublishSubject.create()

    override fun bankContainerClicks(): Observable<Unit> = binding.bankContainer.clicks()

    override fun arrowForwardClicks(): Observable<Unit> = binding.includeHeader.ivArrowForward.clicks()

    // Maps the lookup error code to the matching field error
    private fun showValidationError(message: String?) {
        // Clearing first means only the field named by the new code shows an error. For example,
        // code "3" wipes any old account error and then sets the IFSC-empty message.
        clearInputErrors()
        // Codes outside "1".."5", including null, fall through with no branch, so both fields end
        // up clear and no toast appears.
        when(message){
            "1" -> binding.tilAccountNumber.setErrorText(getString(R.string.ekyc_til_account_empty))
            "2" -> binding.tilAccountNumber.setErrorText(getString(R.string.ekyc_til_account_length))
            "3" -> binding.tilIfscCode.setErrorText(getString(R.string.ekyc_til_ifsc_empty))
            "4" -> binding.tilIfscCode.setErrorText(getString(R.string.ekyc_til_ifsc_valid_error))
            "5" -> showToast(getString(R.string.ekyc_til_ifsc_account_valid_error))
        }
    }
    /**
     * Makes the inputs editable again and relabels the upload button as reupload, so the user can
     * correct the details and send a new proof.
     */
    private fun showRejectionReason(reason: String) {
        binding.etAccountNumber.isEnabled = true
        binding.etIfscCode.isEnabled = true
        binding.btnUploadProof.apply {
            setText(R.string.ekyc_btn_label_reupload)
            visibility = View.VISIBLE
        }

        // A reason made only of spaces, such as " ", counts as blank and hides the label instead
        // of showing empty text.
        if (!reason.isBlank() && reason.isNotEmpty()) {
            binding.tvReason.visibility = View.VISIBLE
            binding.tvReason.text = reason
        } else {
            binding.tvReason.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every result is forwarded whatever its request code; FileUploadHelper decides which ones
        // are its own.
        fileUploadHelper.onActivityResult(requestCode, resultCode, intent)
    }
    /**
     * Undoes what onViewCreated set up: the inactivity timer, the presenter and the IFSC touch
     * listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopInactivityTimer()
        presenter.dispose()
        binding.etIfscCode.setOnTouchListener(null)
    }

    // Tap on the clear icon drawn at the end of the IFSC field
    private fun onClearIconTouched(event: MotionEvent): Boolean {
        // compoundDrawables[2] is the end-side drawable. A finger lift within that icon's width of
        // the field's right edge counts as a tap on it. For example, with right = 1000 and an icon
        // width of 48, rawX 960 clears while rawX 900 does not.
        if (event.action == MotionEvent.ACTION_UP &&
            event.rawX >= binding.etIfscCode.right - binding.etIfscCode.compoundDrawables[2].bounds.width()
        ) {
            subject.onNext(SchemeDetail.ClearClicked)
            // Returning true consumes the lift, so the EditText does not also act on it. Returning
            // false below leaves normal touches to the field.
            return true
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // A new helper is built on every start and bound to the same subjectUpload. The picker and
        // permission methods rely on this having run.
        fileUploadHelper = FileUploadHelper(this, subjectUpload)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes first because every later step in this method reads views through it.
        binding = FragmentBankBinding.bind(view)
        presenter.start()
        populateBankHeader()
        limitIfscLength()

        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
        startInactivityTimer(publishDrishtiEvent)
        setupTouchListener()
    }
    /**
     * The filter applies both to typing and to setText, so an IFSC from a branch or from saved
     * details is also cut to 11 characters. For example, pasting 14 characters keeps the first 11.
     * Assigning the array replaces any filters the layout set.
     */
    private fun limitIfscLength() {
        binding.etIfscCode.filters = arrayOf(
            InputFilter.LengthFilter(11)
        )
    }
    /**
     * Both callers pass enabled = true and progress = false, returning the form to an editable
     * state with the branch card, submit button and forward arrow hidden and the submit label
     * reset.
     */
    private fun resetFormState(enabled: Boolean, progress: Boolean) {
        with(binding) {
            includeBankItem.itemBankList.visibility = View.GONE
            btnSubmit.visibility = View.GONE
            btnSubmit.text = getString(R.string.ekyc_btn_label_submit)

            btnUploadProof.isEnabled = enabled
            includeHeader.ivArrowForward.setVisible(progress)
            etAccountNumber.isEnabled = enabled
            etIfscCode.isEnabled = enabled
        }
    }
   /**
    * Fills the branch card from the chosen branch. The account line is read back from the input
    * field rather than from the branch data.
    */
   override fun showBranchDetails(data: BankBranchInfo) {
        with(binding.includeBankItem) {
            tvBankName.text = data.bankName
            tvAccountNumber.text = getString(
                R.string.ekyc_jet_bank_account_number,
                getAccountNumber()
            )

            // An empty address hides the line instead of leaving a blank gap.
            tvAddress.visibility = if (data.address.isNotEmpty()) View.VISIBLE else View.GONE
            tvAddress.text = data.address
            tvIfsc.text = getString(R.string.ekyc_jet_bank_ifsc, data.ifscCode)

            itemBankList.visibility = View.VISIBLE
            itemBankList.setBackgroundResource(R.drawable.ekyc_jet_bank_bg_gray)
        }
        // Puts the delete icon on the branch button, whose taps reach the presenter through
        // branchClicks.
        applyDrawable(requireContext(), R.drawable.jet_ic_delete, binding.includeBankItem.rbBranch)

        with(binding) {
            // Writing the branch IFSC into the input keeps the field in step with the branch that
            // was picked.
            etIfscCode.setText(data.ifscCode)
            txtBankTransfer.visibility = View.VISIBLE
            btnSubmit.visibility = View.VISIBLE
        }
    }

    override fun showExitDialog() {
        val exitDialog = JetExitDialog()
        // The dialog gets subjectUpload and the BANK type id, so its actions travel on the same
        // stream the presenter already reads.
        exitDialog.setDialogData(subjectUpload, CmrCopyType.BANK.id)
        exitDialog.show(activity?.supportFragmentManager!!, "bank")
    }

    override fun branchClicks(): Observable<Unit> = binding.includeBankItem.rbBranch.clicks()
     override fun submitClicks(): Observable<Unit> = binding.btnSubmit.clicks()

    /**
     * Opens the document straight away, unlike openDocumentPicker, which checks permissions first.
     */
    override fun onCaptureRequested(docType: String) {
        fileUploadHelper.openDocument(docType)
    }

    override fun onCancelUpload() {
       // Puts the form back to editable and hides all proof controls with NOT_UPLOADED status, so
       // onNextClicked will refuse to proceed.
       resetFormState(enabled = true, progress = false)
       setUploadState(CmrStatus.NOT_UPLOADED, false)
    }

    override fun onDocumentPicked(docType: String) {
        fileUploadHelper.openDocument(docType)
    }

    private fun setupTouchListener() {
        binding.etIfscCode.setOnTouchListener { _, event ->
            onClearIconTouched(event)
        }
    }

    /**
     * If the helper reports its permissions as held, the document opens at once. Otherwise the
     * type is stored and a request is sent with code 400, and the result callback below finishes
     * the job.
     */
    override fun openDocumentPicker(docType: String) {
        val permissions = fileUploadHelper.permissions()
        if (fileUploadHelper.hasPermissions(*permissions)) {
            fileUploadHelper.openDocument(docType)
        } else {
            pendingDocType = docType
            requestPermissions(fileUploadHelper.permissions(), 400)
        } }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rechecks the permissions instead of reading grantResults, so the picker opens only if
        // they are held now. A denial does nothing.
        if (requestCode == 400 && pendingDocType.isNotEmpty() &&
            fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())
        ) {
            fileUploadHelper.openDocument(pendingDocType)
        }
    }

    /**
     * The label shifts from submit to next once a proof is needed or a status is loaded, so the
     * presenter can tell which step the button stands for.
     */
    override fun getSubmitLabel(): String = binding.btnSubmit.text.toString()

    override fun isLocked(): Boolean = isFormLocked

    override fun isVerifiedUser(): Boolean = isVerified

    override fun uploadInfoClicks(): Observable<Unit> = binding.btUploadProofInfo.clicks()
    override fun uploadClicks(): Observable<Unit> = binding.btnUploadProof.clicks()
    override fun deleteClicks(): Observable<Unit> = binding.ivDelete.clicks()
    /**
     * ofType both filters and casts, so each stream below carries only its own action type from
     * the shared subject.
     */
    override fun deleteRequestEvents(): Observable<OtherDetailsAction.DeleteRequested> =
        subjectUpload.ofType(OtherDetailsAction.DeleteRequested::class.java)

    override fun viewClicks(): Observable<Unit> = binding.ivView.clicks()
    override fun viewRequestEvents(): Observable<OtherDetailsAction.ViewRequested> =
        subjectUpload.ofType(OtherDetailsAction.ViewRequested::class.java)
    /**
     * The presenter must subscribe before Loaded is emitted in onBankDetailsState, since a
     * PublishSubject does not replay earlier items.
     */
    override fun loadedEvents(): Observable<SchemeDetail.Loaded> =
        subject.ofType(SchemeDetail.Loaded::class.java)

    override fun branchSelectedEvents(): Observable<SchemeDetail.BranchSelected> =
        subject.ofType(SchemeDetail.BranchSelected::class.java)

    override fun clearClicks(): Observable<SchemeDetail.ClearClicked> =
        subject.ofType(SchemeDetail.ClearClicked::class.java)

    override fun proceedEvents(): Observable<SchemeDetail.Proceed> =
        subject.ofType(SchemeDetail.Proceed::class.java)
    override fun photoRequestEvents(): Observable<OtherDetailsAction.PhotoRequested> =
        subjectUpload.ofType(OtherDetailsAction.PhotoRequested::class.java)

    override fun documentViewEvents(): Observable<OtherDetailsAction.DocumentViewed> =
        subjectUpload.ofType(OtherDetailsAction.DocumentViewed::class.java)

    override fun uploadCompleteEvents(): Observable<OtherDetailsAction.UploadComplete> =
        subjectUpload.ofType(OtherDetailsAction.UploadComplete::class.java)

    override fun screenLoadedEvents(): Observable<DrishtiEvent.ScreenEvent> =
        publishDrishtiEvent.ofType(DrishtiEvent.ScreenEvent::class.java)

    /**
     * Each back-arrow tap becomes the page name stored at that moment.
     */
    override fun pageNavigationEvents(): Observable<String> =
        binding.includeHeader.ivArrowBack.clicks()
            .map { pageToNavigate }

    override fun getCustomerIds(): Pair<String, String> = customerId to secondaryId

    override fun getAccountNumber(): String  = binding.etAccountNumber.text.toString()
    /**
     * The IFSC is uppercased with the English locale, which avoids locale-specific case rules, and
     * then trimmed. For example, " abcd0123456" becomes "ABCD0123456".
     */
    override fun getIfscInput(): String =  binding.etIfscCode.text.toString()
            .uppercase(Locale.ENGLISH)
            .trim()

    /**
     * Hides the branch card, transfer text, submit button and both arrows until later state
     * callbacks reveal them.
     */
    private fun populateBankHeader() {
        customerId = userManager.getUser()?.ekycUserId ?: ""
        binding.includeBankItem.itemBankList.visibility = View.GONE
        binding.apply {
            txtBankTransfer.visibility = View.GONE
            btnSubmit.visibility = View.GONE
        }
        binding.includeHeader.let {
            it.tvDescription.setText(R.string.ekyc_jet_link_bank_account)
            it.tvHeader.setText(R.string.ekyc_jet_text_label_bank)
            it.ivIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_jet_ic_link_bank_acc))
            it.ivArrowForward.visibility = View.GONE
            it.ivArrowBack.visibility = View.GONE
        }
    }

    /**
     * On success, an event is tracked only when a user exists, but UploadComplete is emitted
     * either way; the presenter reads it through uploadCompleteEvents.
     */
    override fun onSubmitState(uiModel: UiState<String>) {
        toggleLoader(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> handleError(uiModel.error)
            is UiState.SuccessState -> {
                val user = userManager.getUser()
                if (user!= null){
                    val map = HashMap<String, Any>()
                    map["Status"] = "Success"
                    // The event name depends only on whether this is the trader app; the map
                    // always holds Status = Success.
                    val event = if(checkTraderApp.isTraderApp()) "Bank_EKYC_Trader"
                    else "Bank_EKYC_Investor"
                    EventTracker.track(requireContext(), user.mobile, event, map)
                }
                subjectUpload.onNext(OtherDetailsAction.UploadComplete)
            }
            else -> Unit
        }
    }



    /**
     * The three proof-upload controls switch together, while the bank-transfer text always takes
     * the opposite state.
     */
    private fun setUploadControlsVisible(visible: Boolean) = with(binding) {
        btnUploadProof.isVisible = visible
        btUploadProofInfo.isVisible = visible
        tvBankGuide.isVisible = visible
        txtBankTransfer.isVisible = !visible
    }



   /**
    * Fills the host toolbar with the saved user name and mobile number; the host activity must be
    * a CommonActivity.
    */
   private fun updateToolbar(
       detail: BankAccountDetails
   ) = (activity as CommonActivity).setupToolbarDefaults(
        showUserNameAndMobile = true,
        userName              = detail.userName,
        mobileNo              = detail.mobileNo
    )

    override fun hideLoader() {
        with(binding.loader) {
            if (visibility == View.VISIBLE) visibility = View.GONE
        }
    }

    /**
     * Flips the loader between GONE and VISIBLE; INVISIBLE counts as not GONE, so it becomes GONE.
     */
    override fun toggleLoaderVisibility() {
        if (binding.loader.visibility == View.GONE) {
            binding.loader.visibility = View.VISIBLE
        } else {
            binding.loader.visibility = View.GONE
        }
    }

    override fun onNavigationState(uiModel: UiState<Pair<String, Boolean>>) {
        toggleLoader(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> handleError(uiModel.error)
            is UiState.SuccessState -> {
                val result = uiModel.data
                // The first value is the back-arrow target and the second decides the forward
                // arrow; the back arrow is always shown after a success.
                pageToNavigate = result.first
                binding.includeHeader.ivArrowForward.isVisible = result.second
                binding.includeHeader.ivArrowBack.isVisible = true
            }
            else -> Unit
        }
    }

    override fun onBankBranchesState(uiModel: UiState<out List<BankBranchInfo>>){
        toggleLoader(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState -> {
                // A BranchLookupException maps its code to a field error through
                // showValidationError; any other error goes to handleError.
                when(uiModel.error) {
                    is BranchLookupException -> showValidationError((uiModel.error as BranchLookupException).error.code)
                    else -> handleError(uiModel.error)
                }}
            is UiState.SuccessState -> {
                val branches = uiModel.data
                clearInputErrors()
                // Exactly one branch is selected at once by emitting BranchSelected. Any other
                // count, zero included, opens the chooser dialog.
                if (branches.size == 1){
                    subject.onNext(SchemeDetail.BranchSelected(branches[0]))
                }
                else {
                    BankBranchDialogFragment().apply {
                        // Inside apply, this is the dialog, so the qualified this@BankFragment
                        // hands over the fragment's subject.
                        setData(branches, this@BankFragment.subject)
                    }.show(childFragmentManager, "bankdetails")
                }
            }
            else -> Unit
        }
    }

   override fun onBankDetailsState(uiModel: UiState<BankAccountDetails>) {
        toggleLoader(uiModel.isLoading)
        when (uiModel) {
           is UiState.ErrorState -> {
               handleError(uiModel.error)
               // Loaded is emitted after an error as well as after a success, so the presenter's
               // load step finishes either way.
               subject.onNext(SchemeDetail.Loaded)
           }
           is UiState.SuccessState -> {
               val detail = uiModel.data
               with(binding) {
                   etAccountNumber.setText(detail.accountNumber)
                   etIfscCode.setText(detail.ifscCode)

                   with(includeBankItem) {
                       tvBankName.text = detail.bankName
                       // getAccountNumber reads the field set two lines above, so the card shows
                       // the saved account number.
                       tvAccountNumber.text = getString(
                           R.string.ekyc_jet_bank_account_number,
                           getAccountNumber()
                       )
                       tvAddress.apply {
                           visibility =
                               if (detail.address.isNotEmpty()) View.VISIBLE else View.GONE
                           text = detail.address
                       }
                       tvIfsc.text = getString(R.string.ekyc_jet_bank_ifsc, detail.ifscCode)
                       itemBankList.setBackgroundResource(R.drawable.ekyc_jet_bank_bg_gray)
                   }
                   applyDrawable(requireContext(), R.drawable.jet_ic_delete, includeBankItem.rbBranch)
               }

               // An existing account is marked by a non-empty bank name, and an uploaded proof by
               // a non-empty proof document. For example, a bank name with an empty proof gives a
               // locked form in NOT_UPLOADED.
               applyBankStatus(
                   hasAccount = detail.bankName.isNotEmpty(),
                   showUpload = detail.proofDocument.isNotEmpty(),
                   status = detail.proofStatus,
                   reason = detail.rejectionReason
               )

               updateToolbar(detail)
               subject.onNext(SchemeDetail.Loaded)
           }
           else -> Unit
       }
    }

    override fun onDocUploadState(uiModel: UiState<String>) {
        toggleLoader(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState ->  {
                // A failed upload resets to NOT_UPLOADED with controls hidden. A successful one sets
                // UPLOADED and shows the upload controls again.
                setUploadState(CmrStatus.NOT_UPLOADED, false)
                handleError(uiModel.error)
            }
            is UiState.SuccessState -> {
                setUploadState(CmrStatus.UPLOADED, false)
                binding.includeHeader.ivArrowForward.setVisible(false)
                binding.btnUploadProof.visibility = View.VISIBLE
                binding.btUploadProofInfo.visibility = View.VISIBLE
                binding.tvBankGuide.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    override fun onUploadStatusState(uiModel: UiState<CmrUploadResult>) {
        toggleLoader(uiModel.isLoading)
        // Errors are handled in this if, before the when, and the when's else then skips them. An
        // error resets to NOT_UPLOADED and shows the upload button with its default label.
        if (uiModel is UiState.ErrorState) {
            uploadStatus = CmrStatus.NOT_UPLOADED
            with(binding) {
                btnUploadProof.setText(R.string.ekyc_jet_upload_doc)
                btnUploadProof.visibility = View.VISIBLE
                tvBankGuide.visibility = View.VISIBLE
                btUploadProofInfo.visibility = View.VISIBLE
                tvReason.visibility = View.GONE
            }
            handleError(uiModel.error)
        }
        when (uiModel) {
            is UiState.SuccessState -> {

                val data = uiModel.data
                // Any status other than REJECTED or APPROVED is treated as UPLOADED. This matters
                // because onNextClicked proceeds only on UPLOADED or APPROVED.
                when (data.uploadStatus) {
                    // REJECTED makes the inputs editable again through showRejectionReason and
                    // allows viewing the old proof but not deleting it.
                    CmrStatus.REJECTED -> {
                        showRejectionReason(data.rejectReason)
                        uploadStatus = CmrStatus.REJECTED
                        with(binding) {
                            tvBankGuide.isVisible = true
                            ivDelete.isVisible = false
                            ivView.isVisible = true
                            tvDoc.isVisible = true
                            btUploadProofInfo.isVisible = true
                            btnSubmit.isVisible = true
                        }
                    }
                    // APPROVED hides every upload and delete control, leaving only the view action
                    // and a next button.
                    CmrStatus.APPROVED -> {
                        uploadStatus = CmrStatus.APPROVED
                        with(binding) {
                            tvReason.isVisible = false
                            ivDelete.isVisible = false
                            ivView.isVisible = true
                            tvDoc.isVisible = true
                            btnUploadProof.isVisible = false
                            tvBankGuide.isVisible = false
                            btnSubmit.isVisible = true
                            btnSubmit.setText(R.string.ekyc_jet_next)
                            btUploadProofInfo.isVisible = false
                        }
                    }
                    else -> {
                        // UPLOADED matches APPROVED except that the delete icon is shown.
                        uploadStatus = CmrStatus.UPLOADED
                        with(binding) {
                            tvReason.isVisible = false
                            ivDelete.isVisible = true
                            tvDoc.isVisible = true
                            ivView.isVisible = true
                            btnUploadProof.isVisible = false
                            tvBankGuide.isVisible = false
                            btnSubmit.isVisible = true
                            btnSubmit.setText(R.string.ekyc_jet_next)
                            btUploadProofInfo.isVisible = false
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onDeleteState(uiModel: UiState<String>) {
        toggleLoader(uiModel.isLoading)
        // After a failed delete, the form stays locked and the branch card stays visible.
        if (uiModel is UiState.ErrorState) {
            isFormLocked = true
            with(binding) {
                includeBankItem.itemBankList.visibility = View.VISIBLE
                tvBankGuide.visibility = View.GONE
            }
            handleError(uiModel.error)
        }
        when (uiModel) {
            is UiState.SuccessState -> {
                // Success shows the server's message, unlocks the form, clears it to editable and
                // hides all proof controls.
                showToast(uiModel.data)
                isFormLocked = false
                resetFormState(enabled = true, progress = false)
                setUploadState(CmrStatus.NOT_UPLOADED, false)
            }
            else -> Unit
        }
    }

   override fun onSubmitResultState(uiModel: UiState<BankSubmitResult>) {
        toggleLoader(uiModel.isLoading)
        when (uiModel) {
            is UiState.ErrorState ->{
                setUploadControlsVisible(false)
                isFormLocked = false
                handleError(uiModel.error)
            }
            is UiState.SuccessState -> {
                val result = uiModel.data
                isFormLocked = true
                binding.apply {
                    // Any successful submit freezes both inputs. A submit that needs proof then
                    // shows the upload controls and relabels submit as next. A submit that does
                    // not sets isVerified and emits Proceed at once, skipping the upload.
                    etIfscCode.isEnabled = false
                    etAccountNumber.isEnabled = false
                }

                if (result.proofRequired) {
                    setUploadControlsVisible(true)
                    binding.btnSubmit.text = getString(R.string.ekyc_jet_btn_label_next)
                } else {
                    isVerified = true
                    setUploadControlsVisible(false)
                    subject.onNext(SchemeDetail.Proceed)
                }
            }
            else -> Unit
        }
    }

   /**
    * One flag governs all seven proof widgets, and the transfer text takes the opposite value.
    * Every caller here passes false, which hides them. The status is stored in the same call.
    */
   private fun setUploadState(status: CmrStatus, showUploadBtn: Boolean) = with(binding) {
        btUploadProofInfo.isVisible   = showUploadBtn
        btnUploadProof.isVisible      = showUploadBtn
        tvBankGuide.isVisible         = showUploadBtn
        ivDelete.isVisible            = showUploadBtn
        ivView.isVisible              = showUploadBtn
        tvDoc.isVisible               = showUploadBtn
        tvReason.isVisible            = showUploadBtn
        txtBankTransfer.isVisible     = !showUploadBtn
        uploadStatus = status
    }

    /**
     * Rebuilds the proof section from saved details. With no proof document, the status is ignored
     * and NOT_UPLOADED is used. With a proof, REJECTED allows reupload, APPROVED allows view only,
     * and any other status counts as UPLOADED with delete enabled.
     */
    private fun applyBankStatus(
        hasAccount: Boolean,
        showUpload: Boolean,
        status: CmrStatus,
        reason: String
    ) {
        // An existing account locks the form and disables both inputs, matching the state after a
        // successful submit.
        isFormLocked = hasAccount
        with(binding) {
            etAccountNumber.isEnabled = !hasAccount
            etIfscCode.isEnabled = !hasAccount
            includeBankItem.itemBankList.isVisible = hasAccount
            txtBankTransfer.isVisible = hasAccount
            btnSubmit.isVisible = hasAccount
            btUploadProofInfo.isVisible = false
            btnUploadProof.isVisible = showUpload

            if (showUpload && status == CmrStatus.REJECTED) {
                uploadStatus = CmrStatus.REJECTED
                showRejectionReason(reason)
                with(binding) {
                    btnUploadProof.isVisible = true
                    btUploadProofInfo.isVisible = true
                    tvBankGuide.isVisible = true
                    ivDelete.isVisible = false
                    tvDoc.isVisible = true
                    ivView.isVisible = true
                    txtBankTransfer.isVisible = false
                    btnSubmit.setText(R.string.ekyc_jet_next)
                }
            } else if (showUpload && status == CmrStatus.APPROVED) {
                uploadStatus = CmrStatus.APPROVED
                showRejectionReason(reason)
                with(binding) {
                    btnUploadProof.isVisible = false
                    btUploadProofInfo.isVisible = false
                    tvBankGuide.isVisible = false
                    ivDelete.isVisible = false
                    tvDoc.isVisible = true
                    ivView.isVisible = true
                    txtBankTransfer.isVisible = false
                    btnSubmit.setText(R.string.ekyc_jet_next)
                }
            } else if (showUpload) {
                uploadStatus = CmrStatus.UPLOADED
                with(binding) {
                    btnUploadProof.isVisible = false
                    btUploadProofInfo.isVisible = false
                    tvBankGuide.isVisible = false
                    ivDelete.isVisible = true
                    ivView.isVisible = true
                    tvDoc.isVisible = true
                    txtBankTransfer.isVisible = false
                    btnSubmit.setText(R.string.ekyc_jet_next)
                }
            } else {
                uploadStatus = CmrStatus.NOT_UPLOADED
                with(binding) {
                    btnUploadProof.setText(R.string.ekyc_jet_upload_doc)
                    btUploadProofInfo.isVisible = false
                    ivDelete.isVisible = false
                    ivView.isVisible = false
                    tvDoc.isVisible = false
                }
            }
        } }
    /**
     * Clears both input-layout errors together.
     */
    private fun clearInputErrors() = with(binding) {
        tilIfscCode.clearErrorText()
        tilAccountNumber.clearErrorText()
    }
    /**
     * The Proceed emitted here reaches the presenter through proceedEvents, the same path a submit
     * takes when no proof is needed.
     */
    override fun onNextClicked() {
        // Only UPLOADED and APPROVED move on. REJECTED and NOT_UPLOADED show the not-uploaded
        // toast instead.
        if (uploadStatus == CmrStatus.UPLOADED || uploadStatus == CmrStatus.APPROVED) subject.onNext(SchemeDetail.Proceed)
        else showToast(getString(R.string.ekyc_jet_bank_proof_not_uploaded))
    }

    override fun getLayoutId(): Int =R.layout.fragment_bank
}
