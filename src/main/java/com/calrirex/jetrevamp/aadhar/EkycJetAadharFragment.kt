/*
 * Runs the Aadhaar and PAN card section of a documents step: it shows upload cards, Yes/No consent
 * buttons, an optional Aadhaar number field and a heading with a verified mark, and it implements
 * AadharView for an injected AadharPresenter. User input reaches the presenter in two ways: as
 * click Observables on bound views, or as AadharEvent values pushed into eventSubject, which the
 * observe* methods filter by type and which upload sheets from launchUploadSheet also write to.
 * Presenter results come back through the on*UiModel and document-list callbacks, which update
 * shared mutable flags (aadhaarLinked, remoteVerified, uploadStatus, isPanOptional and others) and
 * the views. Much of the logic reads view visibility back as state, so the order in which
 * callbacks refresh cards, option buttons, upload buttons and the heading decides what each later
 * step sees.
 */
package com.calrirex.jetrevamp.aadhar

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetapp.jetAadharCard.AadhaarConsentDialog
import com.calrirex.jetrevamp.aadhar.upload.EkycJetAadharUploadSheet
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import panstatus.AadhaarVerification
import panstatus.CmrStatus
import panstatus.CmrUploadResult
import cs.ConsentChoice
import cs.DocumentDetails
import cs.DocumentType
import cs.PanChoice
import cs.PanVerification
import cs.UploadResult
import io.reactivex.subjects.PublishSubject
import aadhaar.AadharEvent
import hs.AadharPresenter
import hs.AadharView
import io.reactivex.Observable
import it.ToggleEvent
import uistate.UiState
import analytics.CleverTapLogger
import tracking.EventTracker
import analytics.AnalyticsHelper
import ol.AadhaarFormatter
import ol.ErrorUtils
import xl.FragmentBinding
import zq.DocumentItem
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import timber.log.Timber
import javax.inject.Inject

/**
 * The fragment is both the screen and the presenter's view contract: every observe* or *Clicks
 * method hands the presenter a stream, and every on* method applies one UiState or list the
 * presenter produced. Most on* methods share the same shape: handleProgress with isLoading,
 * showThrowableError for ErrorState, then a cast to the expected SuccessState payload.
 */
class EkycJetAadharFragment : CommonFragment(), AadharView {

    /**
     * Attached in onViewCreated once binding exists and detached in onDestroyView, so its
     * subscriptions to the view streams live only as long as the view.
     */
    @Inject lateinit var presenter: AadharPresenter

    /**
     * Receives the "aadhaar_verified" Bundle, with aadhaar_linked set to "no" when copies complete
     * the section and "yes" after a verification or upload success.
     */
    @Inject lateinit var analyticsHelper: AnalyticsHelper

    /**
     * In every analytics block it is called while the event map holds only aadhaar_linked; the
     * user ids are put into the same map afterward, for EventTracker.track.
     */
    @Inject lateinit var cleverTapLogger: CleverTapLogger

    /**
     * Shared with the upload sheets through setEventSubject, so events they emit reach the same
     * observe* streams the presenter reads, and with the documents step that hosts this section.
     */
    protected val eventSubject: PublishSubject<AadharEvent> by lazy { (parentFragment as? EkycUploadDocumentFragment)?.actionSubject ?: AadharEvent.createSubject() }
    /**
     * Fed only by onConsentToggled, with one CheckedToggle per change of the consent switch.
     */
    protected val toggleSubject: PublishSubject<ToggleEvent> = ToggleEvent.create()
    /**
     * Copied from document.verified when a list is applied, set true after a successful upload
     * result and cleared by the No button; it hides the back-upload button and steers which option
     * button updateSubmitState highlights.
     */
    private var remoteVerified: Boolean = false

    private var panVerification: PanVerification = PanVerification.NOT_VERIFIED
    /**
     * Only NOT_VERIFIED lets sendUploadCompletedEvents judge completion from the uploaded copies;
     * any other value sends it to the reject-or-linked branches, and the Yes button sends
     * ConsentRejectedEvent instead of a submit or consent event.
     */
    private var aadhaarVerification: AadhaarVerification =
        AadhaarVerification.NOT_VERIFIED

    /**
     * Holds the status of whichever document or upload result was handled last, so with a list it
     * reflects the final item that set it, not one status per card.
     */
    private var uploadStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    /**
     * Set only through setConsent; YES makes onDocumentFetched hide the upload container after the
     * front card is reset.
     */
    private var consent: ConsentChoice = ConsentChoice.NO
    private var tempText: String = ""
    /**
     * When YES and Aadhaar is still NOT_VERIFIED, the Yes button emits SubmitEvent instead of the
     * source-based events.
     */
    private var panChoice: PanChoice = PanChoice.NO
    private var prospectId: String = ""

    private var fullName: String = ""
    private var userId: String = ""
    private var userToken: String = ""
    /**
     * Set true by a verification or upload success and by a linked document, cleared by No and by
     * onDocumentFetched; isAadhaarVerified, updateSubmitState and the PAN-upload rule all read it.
     */
    private var aadhaarLinked: Boolean = false
    /**
     * Copied from document.panVisible; together with aadhaarNoVisible it is one of the conditions
     * sendUploadCompletedEvents checks before showing the section as done.
     */
    private var panUploaded: Boolean = false
    /**
     * True when AadhaarFormatter.isValid accepts the document's raw number.
     */
    private var aadhaarNoVisible: Boolean = false
    /**
     * Copied from document.optional; when true the number field and its label are shown, and any
     * click handler or validateAadhaarNumber treats fewer than 12 characters in the field as
     * invalid.
     */
    private var aadhaarNoRequired: Boolean = false
    /**
     * Written into both the editable field and the verified-number label for every applied
     * document, and handed to the presenter through getMaskedAadhaar.
     */
    private var maskedAadhaar: String = ""

    /**
     * Compared case-insensitively in onYesClicked to pick PanUploadEvent.
     */
    private var sourceCode: String = ""

    /**
     * pendingFileName, pendingFileType and panUploadStatus carry a verified PAN document forward
     * so that a verified Aadhaar document later in the same list can show the PAN card through
     * showAadhaarUploaded; if the Aadhaar item comes first, it sees the empty defaults or values
     * from an earlier list.
     */
    private var pendingFileName: String = ""
    private var pendingFileType: String = ""
    private var panUploadStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    /**
     * Taken from DocumentDetails just before the activity opens its web view.
     */
    private var stepIdentifier: String = ""
    private var secondaryText: String = ""
    private val REQUEST_CODE: Int = 3010
    /**
     * Starts true, so until a document says otherwise the PAN upload button stays hidden in
     * setConsent and updateUploadButtons, and completion needs only the front and back cards.
     */
    private var isPanOptional: Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_jet_aadharcard

    /**
     * lateinit, so any observe* or on* method that runs before onViewCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentBinding

    /**
     * Binds views first, then attaches the presenter, then reads the user and wires listeners;
     * attaching earlier would let presenter callbacks reach the unassigned binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBinding.bind(view)
        presenter.attach()

        // userId stays empty when no user is stored, and getUserIdentity then returns an empty id.
        val user = userManager.getUser()
        userId = user?.ekycUserId.orEmpty()

        bindConsentToggle()

        // Each listener only forwards to a private handler; the View argument is not used by any
        // of them.
        binding.ekycJetBtnNo.setOnClickListener { onNoClicked(it) }
        binding.ekycJetBtnYes.setOnClickListener { onYesClicked(it) }
        binding.ekycJetbtnUploadFront.setOnClickListener { onFrontUploadClicked(it) }
        binding.ekycJetbtnUploadBack.setOnClickListener { onBackUploadClicked(it) }
        binding.ekycJetbtnUploadPan.setOnClickListener { onPanUploadClicked(it) }
    }

    /**
     * Forwards every checked change, whether it comes from the user or from code, to
     * toggleSubject.
     */
    private fun bindConsentToggle() {
        binding.ekycJetConsentSwitch.setOnCheckedChangeListener { button, isChecked ->
            onConsentToggled(button, isChecked)
        }
    }

    /**
     * Styles the pair as a radio choice: "no" or "yes" paints that button orange on the upload
     * background and greys the other; any other string, such as the "" updateSubmitState passes,
     * greys both.
     */
    private fun setOptionButtons(selected: String) {
        when {
            selected == "no" -> {
                binding.ekycJetBtnNo.setBackgroundResource(R.drawable.ekyc_jet_button_upload_bg)
                binding.ekycJetBtnNo.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))

                binding.ekycJetBtnYes.setBackgroundResource(R.drawable.ekyc_jet_button_grey_bg)
                binding.ekycJetBtnYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_grey))
            }

            selected == "yes" -> {
                binding.ekycJetBtnYes.setBackgroundResource(R.drawable.ekyc_jet_button_upload_bg)
                binding.ekycJetBtnYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))

                binding.ekycJetBtnNo.setBackgroundResource(R.drawable.ekyc_jet_button_grey_bg)
                binding.ekycJetBtnNo.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_grey))
            }

            else -> {
                // When neither is selected
                binding.ekycJetBtnYes.setBackgroundResource(R.drawable.ekyc_jet_button_grey_bg)
                binding.ekycJetBtnYes.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_grey))

                binding.ekycJetBtnNo.setBackgroundResource(R.drawable.ekyc_jet_button_grey_bg)
                binding.ekycJetBtnNo.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_grey))
            }
        }
    }

    /**
     * The button is highlighted before validation, so it stays orange even when the number error
     * is shown.
     */
    private fun onNoClicked(v: View) {

        setOptionButtons("no")

        // The check counts characters in the field as typed or as set from maskedAadhaar; e.g.
        // "1234" has length 4, which is under 12 and shows the error while aadhaarNoRequired is
        // true, but with aadhaarNoRequired false even an empty field goes on.
        if (binding.etJetEnterAadhar.text.toString().length < 12 && aadhaarNoRequired) {
            activity?.getString(R.string.ekyc_enter_valid_aadhar)?.apply {
                ErrorUtils.showError(binding.ekycJetTilAadharNo, this)
            }
        } else {
            // Choosing No drops the linked and remote-verified flags, switches the section to
            // manual copies and opens the front-copy sheet straight away.
            aadhaarLinked = false
            remoteVerified = false
            ErrorUtils.clearError(binding.ekycJetTilAadharNo)
            setConsent(ConsentChoice.NO)
            launchUploadSheet(EkycUploadDocumentFragment.UploadType.AADHAARFRONT)
        }

    }

    private fun onYesClicked(v: View) {

        setOptionButtons("yes")


        // Same 12-character rule as the No button, so neither choice proceeds until the number is
        // long enough.
        if (binding.etJetEnterAadhar.text.toString().length < 12 && aadhaarNoRequired) {
            activity?.getString(R.string.ekyc_enter_valid_aadhar)?.apply {
                ErrorUtils.showError(binding.ekycJetTilAadharNo, this)
            }
        } else {
            ErrorUtils.clearError(binding.ekycJetTilAadharNo)
            setConsent(ConsentChoice.YES)
            // The single-argument setTextAppearance exists only from API 23, hence the guard;
            // older devices keep the colours set by setOptionButtons.
            if (Build.VERSION.SDK_INT >= 23) {
                binding.ekycJetBtnNo.setTextAppearance(R.style.Ekyc_JetApp_MyApp_Widget_Button_NO)
                binding.ekycJetBtnYes.setTextAppearance(R.style.Ekyc_JetApp_MyApp_Widget_Button_Upload)
            }
            // While unverified the event depends first on panChoice and then on sourceCode; e.g.
            // panChoice NO with sourceCode "ainxt" gives PanUploadEvent, because the match ignores
            // case. An Aadhaar that is already past NOT_VERIFIED always yields
            // ConsentRejectedEvent.
            if (aadhaarVerification === AadhaarVerification.NOT_VERIFIED) {

                if (panChoice == PanChoice.YES) {
                    eventSubject.onNext(AadharEvent.SubmitEvent)
                } else if (sourceCode.equals("AINXT", ignoreCase = true)) {
                    eventSubject.onNext(AadharEvent.PanUploadEvent)
                } else {
                    eventSubject.onNext(AadharEvent.ConsentEvent)
                }
            } else {
                eventSubject.onNext(AadharEvent.ConsentRejectedEvent)
            }
        }
    }

    private fun onFrontUploadClicked(v: View) {
        launchUploadSheet(EkycUploadDocumentFragment.UploadType.AADHAARFRONT)
    }

    private fun onBackUploadClicked(v: View) {
        launchUploadSheet(EkycUploadDocumentFragment.UploadType.AADHAARBACK)
    }

    private fun onPanUploadClicked(v: View) {
        launchUploadSheet(EkycUploadDocumentFragment.UploadType.PAN)
    }

    /**
     * The button argument is ignored; only the new checked state is published.
     */
    private fun onConsentToggled(buttonView: CompoundButton, isChecked: Boolean) {
        toggleSubject.onNext(ToggleEvent.CheckedToggle(isChecked))
    }


    /**
     * With NO, the upload container is shown and each upload button appears only while its card is
     * hidden, the PAN button additionally only when PAN is not optional; with YES all three
     * buttons and the container are hidden. E.g. NO with the front card visible and the back card
     * hidden shows only the back button.
     */
    private fun setConsent(choice: ConsentChoice) {

        consent = choice

        binding.ekycJetUploadContainer.visibility = if (consent == ConsentChoice.NO) View.VISIBLE else View.GONE
        binding.ekycJetbtnUploadFront.visibility = if (consent == ConsentChoice.NO) {
            if (binding.includeAadharFront.mainContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else View.GONE

        binding.ekycJetbtnUploadBack.visibility = if (consent == ConsentChoice.NO) {
            if (binding.includeAadharBack.mainContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else View.GONE

        binding.ekycJetbtnUploadPan.visibility = if (consent == ConsentChoice.NO && !isPanOptional) {
            if (binding.includePan.mainContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else View.GONE

        binding.ekycJetAadharContainer.visibility = View.VISIBLE

        // Choosing NO also clears the verified heading, because manual copies have not been
        // uploaded yet.
        if (consent == ConsentChoice.NO) {
            binding.ekycJetAadharExpandView.heading?.text = getString(R.string.ekyc_jet_aadhar_label)
            binding.ekycJetAadharExpandView.setVerifiedView(false)
        }

        // Tells listeners on the shared subject which document path was picked, using the choice's
        // id.
        eventSubject.onNext(AadharEvent.DocumentIndexEvent(consent.id))
    }

    /**
     * Locks the number field and both option buttons while any of the three cards is on screen,
     * then recomputes which option looks selected from the card visibilities, aadhaarLinked and
     * remoteVerified.
     */
    private fun updateSubmitState() {
        val isFrontUploading = binding.includeAadharFront.mainContainer.visibility == View.VISIBLE
        val isBackUploading = binding.includeAadharBack.mainContainer.visibility == View.VISIBLE
        val isPanUploading = binding.includePan.mainContainer.visibility == View.VISIBLE

        val isAnyUploading = isFrontUploading || isBackUploading || isPanUploading

        binding.etJetEnterAadhar.isEnabled = !isAnyUploading
        binding.ekycJetBtnNo.isEnabled = !isAnyUploading
        binding.ekycJetBtnYes.isEnabled = !isAnyUploading

        // isNullOrEmpty on the field text also covers a masked number set programmatically, so a
        // field filled from maskedAadhaar counts as not empty.
        val isAadhaarEmpty = binding.etJetEnterAadhar.text.isNullOrEmpty()


        // Both grey when a required number is missing, or when no card is shown and nothing is
        // linked. E.g. cards visible with remoteVerified and aadhaarLinked both true gives "yes";
        // a front card visible while aadhaarLinked is false falls to the final branch and gives
        // "no".
        if ((isAadhaarEmpty && aadhaarNoRequired) || (!isAnyUploading && !aadhaarLinked)) {

            setOptionButtons("")

        } else if (isAnyUploading && remoteVerified && aadhaarLinked) {

            setOptionButtons("yes")

        } else if (!isAnyUploading && !remoteVerified && aadhaarLinked) {

            if (isAadhaarEmpty && aadhaarNoRequired) {
                setOptionButtons("no")
            } else {

                setOptionButtons("yes")
            }
        } else {

            setOptionButtons("no")
        }
    }

    /**
     * Turns the front card into the single Aadhaar card of the consent (YES) path: it hides the
     * back card and both Aadhaar upload buttons and shows the PAN card only when panFileName is
     * non-empty. The status then decides between a rejection reason, disabled actions, or the
     * normal uploaded heading.
     */
    private fun showAadhaarUploaded(
        cmrStatus: CmrStatus = CmrStatus.UPLOADED, cmrStatusText: String? = "",
        panFileName: String = "", panFileType: String = "", panCmrStatus: CmrStatus
    ) {
        // setConsent hides the upload container and emits DocumentIndexEvent, so the container is
        // shown again right after to keep the cards visible.
        setConsent(ConsentChoice.YES)
        binding.ekycJetUploadContainer.visibility = View.VISIBLE
        binding.includeAadharFront.mainContainer.visibility = View.VISIBLE
        binding.includeAadharFront.ekycJetExtensionTv.setText(getActivity()?.getString(R.string.ekyc_jet_aadhar_yes_extension))
        binding.includeAadharFront.ekycJetLabelTv.visibility = View.GONE

        binding.includeAadharFront.ekycJetSampleImage.setImageResource(R.drawable.ekyc_jet_aadhar_front_sample)
        binding.includeAadharFront.ekycJetbtnRetake.visibility = View.GONE

        binding.includeAadharBack.mainContainer.visibility = View.GONE
        showPanDocument(isUploaded = panFileName.isNotEmpty(), panCmrStatus, panFileType)


        binding.ekycJetbtnUploadFront.visibility = View.GONE
        binding.ekycJetbtnUploadBack.visibility = View.GONE

        // A REJECTED status with an empty text does not take this branch; it falls to the final
        // branch and is shown as a normal upload.
        if (cmrStatus == CmrStatus.REJECTED && !cmrStatusText.isNullOrEmpty()) {

            binding.includeAadharFront.tvReason.visibility = View.VISIBLE
            binding.includeAadharFront.tvReason.setText(cmrStatusText)


            binding.ekycJetVerifiedAadhaarNoLabel.visibility = View.GONE
            binding.ekycJetVerifiedAadharNo.visibility = View.GONE
            binding.ekycJetViewDashUpload.visibility = View.GONE

            binding.ekycJetAadharContainer.visibility = View.VISIBLE
            binding.includeAadharFront.ekycJetbtnDelete.visibility = View.VISIBLE
        } else if (cmrStatus == CmrStatus.APPROVED) {
            binding.includeAadharFront.ekycJetbtnDelete.isEnabled = false
            binding.includeAadharFront.ekycJetbtnRetake.isEnabled = false
        } else {
            binding.includeAadharFront.tvReason.visibility = View.GONE

            binding.ekycJetAadharContainer.visibility = View.VISIBLE
            binding.includeAadharFront.ekycJetbtnDelete.visibility = View.VISIBLE

            binding.ekycJetVerifiedAadhaarNoLabel.visibility = View.VISIBLE
            binding.ekycJetViewDashUpload.visibility = View.VISIBLE

            // The heading turns to the uploaded label only when a PAN file accompanies the
            // Aadhaar; without one the section stays marked unverified.
            if (panFileName.isNotEmpty()) {
                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_aadhar_uploaded_label)
                binding.ekycJetAadharExpandView.setVerifiedView(true)

            } else {
                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_jet_aadhar_label)
                binding.ekycJetAadharExpandView.setVerifiedView(false)
            }
            Timber.d("Aadhaar UI Completed")
        }
    }

    /**
     * Applies a fetched list only when no upload button is showing; otherwise it prompts for the
     * first missing copy in the order front, back, PAN and leaves the list unapplied.
     */
    private fun showDocumentListFlow(documentItem: List<DocumentItem>) {


        if (binding.ekycJetbtnUploadFront.visibility == View.VISIBLE) {
            showInfoMessage(requireContext().getString(R.string.ekyc_jet_aadhaar_upload_aadhaar_front))
        } else if (binding.ekycJetbtnUploadBack.visibility == View.VISIBLE) {
            showInfoMessage(requireContext().getString(R.string.ekyc_jet_aadhaar_upload_aadhaar_back))
        } else if (binding.ekycJetbtnUploadPan.visibility == View.VISIBLE) {
            showInfoMessage(requireContext().getString(R.string.ekyc_jet_aadhaar_upload_aadhaar_pan))
        } else {
            setDocumentViews(documentItem)
        }

    }

    /**
     * Applies each document in list order; map is used only for its side effects. Every item
     * overwrites the shared flags, so the last item's values win, while each item's type and
     * verified flag pick the one card it draws.
     */
    private fun setDocumentViews(documentItem: List<DocumentItem>) {

        documentItem.map { document ->
            binding.ekycJetAadharContainer.visibility = View.VISIBLE
            binding.ekycJetUploadContainer.visibility = View.GONE
            panVerification = document.panVerification
            aadhaarVerification = document.aadhaarVerification
            uploadStatus = document.status
            panChoice = document.panChoice
            prospectId = document.prospectId
            panUploaded = document.panVisible
            aadhaarNoVisible = AadhaarFormatter.isValid(document.rawAadhaar)
            isPanOptional = document.panOptional
            maskedAadhaar = document.maskedAadhaar
            aadhaarLinked = document.aadhaarLinked
            remoteVerified = document.verified
            aadhaarNoRequired = document.optional
            sourceCode = document.sourceCode

            binding.ekycJetAadharNoLabel.visibility = if (aadhaarNoRequired) View.VISIBLE else View.GONE
            binding.ekycJetTilAadharNo.visibility = if (aadhaarNoRequired) View.VISIBLE else View.GONE

            // A verified document hides the PAN button and PAN card; for an unverified one the PAN
            // button is recomputed only when PAN is required, from the PAN card and the upload
            // container.
            if (document.verified) {
                binding.ekycJetbtnUploadPan.visibility = View.GONE
                binding.includePan.mainContainer.visibility = View.GONE
            } else {
                if (!document.panOptional) {
                    binding.ekycJetbtnUploadPan.visibility =
                        if (binding.includePan.mainContainer.visibility != View.VISIBLE && binding.ekycJetUploadContainer.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                }
            }

            // Reset per item so that updateUploadButtons sees a back or PAN file name only when
            // this item is that document.
            var backFileName: String = ""
            var panFileName: String = ""

            // The first matching branch wins. A verified PAN only records its details and shows
            // the PAN card; a verified AADHAR or "XMLCLIENTPHOTO" item draws the combined card
            // using whatever PAN details earlier items stored. E.g. the list [verified PAN
            // "p.jpg", verified AADHAR] shows the PAN card with p.jpg, and the reverse order shows
            // it without.
            when {

                document.documentType.equals(DocumentType.AADHAR.toString(), ignoreCase = true) && !document.verified -> {
                    showFrontDocument(
                        document.fileName.isNotEmpty(),
                        document.status,
                        document.statusText
                    )
                }

                document.documentType.equals(
                    DocumentType.AADHAARBACK.toString(),
                    ignoreCase = true
                ) && !document.verified -> {
                    backFileName = document.fileName
                    showBackDocument(
                        backFileName.isNotEmpty(),
                        document.status,
                        document.statusText
                    )
                }

                document.documentType.equals(
                    DocumentType.PAN.toString(),
                    ignoreCase = true
                ) && !document.verified -> {
                    panFileName = document.fileName
                    showPanDocument(
                        panFileName.isNotEmpty(),
                        document.status,
                        document.statusText
                    )
                }

                document.documentType.equals(
                    DocumentType.PAN.toString(),
                    ignoreCase = true
                ) && document.verified -> {
                    pendingFileName = document.fileName
                    pendingFileType = document.statusText
                    panUploadStatus = document.status

                    showPanDocument(
                        pendingFileName.isNotEmpty(),
                        document.status,
                        document.statusText
                    )
                }

                document.documentType.equals(
                    DocumentType.AADHAR.toString(),
                    ignoreCase = true
                ) && document.verified || (document.documentType.equals(
                    "XMLCLIENTPHOTO",
                    ignoreCase = true
                ) && document.verified) -> {

                    uploadStatus = document.status

                    showAadhaarUploaded(
                        document.status,
                        document.statusText,
                        pendingFileName,
                        pendingFileType,
                        panUploadStatus
                    )
                }
            }
            if (document.documentType.equals(
                    DocumentType.AADHAR.toString(),
                    ignoreCase = true
                ) && document.verified || (document.documentType.equals(
                    "XMLCLIENTPHOTO",
                    ignoreCase = true
                ) && document.verified)
            ) {
                uploadStatus = document.status
            }


            // These three refreshes run in this order for every item: button styling first, then
            // upload buttons from the freshly drawn cards, then the heading, which itself reads
            // the upload-button visibility.
            binding.etJetEnterAadhar.setText(maskedAadhaar)
            binding.ekycJetVerifiedAadharNo.setText(maskedAadhaar)
            updateSubmitState()
            updateUploadButtons(backFileName, panFileName, document.panOptional)
            sendUploadCompletedEvents(document)
        }
    }

    /**
     * Decides whether the section heading shows the uploaded label and verified mark, and logs
     * "aadhaar_verified" (aadhaar_linked "no") when the copies complete it for a logged-in user. A
     * null document, as upload and fetch results pass, skips the document-based checks. E.g.
     * NOT_VERIFIED, PAN optional, front and back cards shown, uploadStatus UPLOADED and no reason
     * text gives the verified heading.
     */
    private fun sendUploadCompletedEvents(document: DocumentItem?) {


        val userObj = userManager.getUser()

        val isFrontVisible = binding.includeAadharFront.mainContainer.visibility == View.VISIBLE
        val isBackVisible = binding.includeAadharBack.mainContainer.visibility == View.VISIBLE
        val isPanVisible = binding.includePan.mainContainer.visibility == View.VISIBLE


        // Recomputed before any branch: the PAN button is shown exactly when the front card is
        // shown and the PAN card is not, overriding what earlier steps set.
        binding.ekycJetbtnUploadPan.visibility = if (isFrontVisible && !isPanVisible) View.VISIBLE else View.GONE


        if ((binding.etJetEnterAadhar.text.isNullOrEmpty() && aadhaarNoRequired).not() &&
            (uploadStatus == CmrStatus.REJECTED).not() &&
            (panUploaded || aadhaarNoVisible) && allDocumentsHidden()
        ) {
            // Result is not used
            hasRejectionReason()
        }

        // When PAN is optional, the front and back cards suffice; the branch below it requires the
        // PAN card as well.
        if ((aadhaarVerification == AadhaarVerification.NOT_VERIFIED) && isPanOptional) {
            if ((isFrontVisible && isBackVisible && ((uploadStatus == CmrStatus.UPLOADED) ||
                        (uploadStatus == CmrStatus.APPROVED)) && (hasRejectionReason()).not())
            ) {

                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_aadhar_uploaded_label)

                if (userManager.isLoggedIn()) {
                    val analyticsBundle = Bundle()
                    analyticsBundle.putString("ekycuserid", userObj?.ekycUserId ?: "")
                    analyticsBundle.putString("lsqid", userObj?.lsqId ?: "")
                    analyticsBundle.putString(
                        "ProspectOpportunityId",
                        userObj?.prospectOpportunityId ?: ""
                    )
                    analyticsBundle.putString("aadhaar_linked", "no")
                    analyticsHelper.logEvent("aadhaar_verified", analyticsBundle)
                    val eventMap = HashMap<String, Any>()
                    eventMap["aadhaar_linked"] = "no"
                    cleverTapLogger.logEvent("aadhaar_verified", eventMap)
                    eventMap["ekycuserid"] = userObj?.ekycUserId ?: ""
                    eventMap["lsqid"] = userObj?.lsqId ?: ""
                    eventMap["ProspectOpportunityId"] = userObj?.prospectOpportunityId ?: ""
                    EventTracker.track(
                        requireContext(), userObj?.mobile ?: "", "aadhaar_verified", eventMap
                    )
                }
                binding.ekycJetAadharExpandView.setVerifiedView(true)
            } else if (document != null) {
                if ((document.documentType.equals(DocumentType.AADHAR.toString(), true) ||
                            document.documentType.equals("XMLCLIENTPHOTO", true)) && document.verified
                    && ((uploadStatus == CmrStatus.UPLOADED) || (uploadStatus == CmrStatus.APPROVED)) && (hasRejectionReason()).not()
                ) {

                    binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_aadhar_uploaded_label)

                    binding.ekycJetAadharExpandView.setVerifiedView(true)
                }
            } else {

                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_jet_aadhar_label)
                binding.ekycJetAadharExpandView.setVerifiedView(false)
                if (!isFrontVisible && !isBackVisible) {
                    binding.ekycJetAadharContainer.visibility = View.VISIBLE
                    binding.ekycJetUploadContainer.visibility = View.GONE
                }
            }
        } else if ((aadhaarVerification == AadhaarVerification.NOT_VERIFIED) && isPanOptional.not()) {
            if ((isFrontVisible && isBackVisible && isPanVisible && ((uploadStatus == CmrStatus.UPLOADED) ||
                        (uploadStatus == CmrStatus.APPROVED)) && (hasRejectionReason()).not())
            ) {

                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_aadhar_uploaded_label)

                if (userManager.isLoggedIn()) {
                    val analyticsBundle = Bundle()
                    analyticsBundle.putString("ekycuserid", userObj?.ekycUserId ?: "")
                    analyticsBundle.putString("lsqid", userObj?.lsqId ?: "")
                    analyticsBundle.putString(
                        "ProspectOpportunityId",
                        userObj?.prospectOpportunityId ?: ""
                    )
                    analyticsBundle.putString("aadhaar_linked", "no")
                    analyticsHelper.logEvent("aadhaar_verified", analyticsBundle)
                    val eventMap = HashMap<String, Any>()
                    eventMap["aadhaar_linked"] = "no"
                    cleverTapLogger.logEvent("aadhaar_verified", eventMap)
                    eventMap["ekycuserid"] = userObj?.ekycUserId ?: ""
                    eventMap["lsqid"] = userObj?.lsqId ?: ""
                    eventMap["ProspectOpportunityId"] = userObj?.prospectOpportunityId ?: ""
                    EventTracker.track(
                        requireContext(), userObj?.mobile ?: "", "aadhaar_verified", eventMap
                    )
                }
                binding.ekycJetAadharExpandView.setVerifiedView(true)
            } else if (((uploadStatus == CmrStatus.UPLOADED) || (uploadStatus == CmrStatus.APPROVED)) && document != null) {

                if ((document.documentType.equals(DocumentType.AADHAR.toString(), true) ||
                            document.documentType.equals("XMLCLIENTPHOTO", true)) && document.verified
                    && (isPanOptional.not()) && isPanVisible
                    && (hasRejectionReason().not())
                ) {

                    binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_aadhar_uploaded_label)
                    binding.ekycJetAadharExpandView.setVerifiedView(true)
                } else {

                    binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_jet_aadhar_label)
                    binding.ekycJetAadharExpandView.setVerifiedView(false)
                    if (!isFrontVisible && !isBackVisible && !isPanVisible) {
                        binding.ekycJetAadharContainer.visibility = View.VISIBLE
                        binding.ekycJetUploadContainer.visibility = View.GONE
                    }
                }
            } else {

                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_jet_aadhar_label)
                binding.ekycJetAadharExpandView.setVerifiedView(false)
                if (!isFrontVisible && !isBackVisible && !isPanVisible) {
                    binding.ekycJetAadharContainer.visibility = View.VISIBLE
                    binding.ekycJetUploadContainer.visibility = View.GONE
                }
            }
        } else if ((binding.etJetEnterAadhar.text.isNullOrEmpty() && aadhaarNoRequired) || (uploadStatus == CmrStatus.REJECTED) ||
            (!panUploaded && aadhaarNoVisible.not()) || allDocumentsHidden().not() ||
            (hasRejectionReason())
        ) {

            binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_jet_aadhar_label)
            binding.ekycJetAadharExpandView.setVerifiedView(false)
            if (!isFrontVisible && !isBackVisible && !isPanVisible) {
                binding.ekycJetAadharContainer.visibility = View.VISIBLE
                binding.ekycJetUploadContainer.visibility = View.GONE
            }
        } else {
            if (aadhaarLinked || aadhaarVerification == AadhaarVerification.VERIFIED) {
                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_aadhar_uploaded_label)
                binding.ekycJetAadharExpandView.setVerifiedView(true)
            } else {

                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_jet_aadhar_label)
                binding.ekycJetAadharExpandView.setVerifiedView(false)
            }
        }
    }

    /**
     * Shows each upload button only when its copy is the next one due. Front: front card hidden,
     * no front reason text and upload container visible. Back: front card shown, not
     * remote-verified and no back file. PAN: back card shown or Aadhaar linked, PAN required, no
     * PAN file and PAN card hidden.
     */
    private fun updateUploadButtons(backFileName: String?, panFileName: String?, panOptional: Boolean) {
        // The reason text is filled by showFrontDocument for every status, so any non-empty status
        // text also keeps the front button hidden, not only a rejection.
        binding.ekycJetbtnUploadFront.visibility =
            if (binding.includeAadharFront.mainContainer.visibility != View.VISIBLE
                && binding.includeAadharFront.tvReason.text.isNullOrEmpty()
                && binding.ekycJetUploadContainer.visibility == View.VISIBLE
            ) View.VISIBLE else View.GONE
        binding.ekycJetbtnUploadBack.visibility =
            if (binding.includeAadharFront.mainContainer.visibility == View.VISIBLE && remoteVerified.not()
                && backFileName.isNullOrEmpty()
            ) View.VISIBLE else View.GONE
        binding.ekycJetbtnUploadPan.visibility =
            if ((binding.includeAadharBack.mainContainer.visibility == View.VISIBLE || aadhaarLinked) && (panOptional.not())
                && panFileName.isNullOrEmpty() && binding.includePan.mainContainer.visibility != View.VISIBLE
            ) View.VISIBLE else View.GONE
    }

    /**
     * Despite the name it checks the three upload buttons, not the cards: true when none of them
     * is visible.
     */
    private fun allDocumentsHidden(): Boolean {
        return !(binding.ekycJetbtnUploadBack.visibility == View.VISIBLE
                || binding.ekycJetbtnUploadPan.visibility == View.VISIBLE
                || binding.ekycJetbtnUploadFront.visibility == View.VISIBLE)

    }

    /**
     * A reason counts only when its label is both visible and non-empty; showXxxDocument fills the
     * text for every status but makes it visible only for REJECTED.
     */
    private fun hasRejectionReason(): Boolean {
        return (binding.includeAadharFront.tvReason.visibility == View.VISIBLE && !binding.includeAadharFront.tvReason.text.isNullOrEmpty()) ||
                (binding.includeAadharBack.tvReason.visibility == View.VISIBLE && !binding.includeAadharBack.tvReason.text.isNullOrEmpty()) ||
                (binding.includePan.tvReason.visibility == View.VISIBLE && !binding.includePan.tvReason.text.isNullOrEmpty())
    }

    /**
     * Reads back the verified mark last set on the expandable heading; isAadhaarVerified relies on
     * it.
     */
    fun isVerifiedViewShown(): Boolean {

        return (binding.ekycJetAadharExpandView.isVerified())
    }

    /**
     * Redraws the front card from scratch: the card shows only when isUploaded, and the upload
     * button takes the opposite state. A REJECTED status then shows the reason and hides the
     * upload button even when nothing is uploaded.
     */
    private fun showFrontDocument(
        isUploaded: Boolean, cmrStatus: CmrStatus?, cmrStatusText: String?,
    ) {
        binding.ekycJetAadharContainer.visibility = View.VISIBLE
        binding.ekycJetUploadContainer.visibility = View.VISIBLE
        binding.includeAadharFront.ekycJetExtensionTv.setText(getActivity()?.getString(R.string.ekyc_jet_aadhar_front_extension))
        binding.includeAadharFront.ekycJetLabelTv.visibility = View.VISIBLE
        binding.includeAadharFront.ekycJetLabelTv.setText(getActivity()?.getString(R.string.ekyc_jet_front_label))
        binding.includeAadharFront.ekycJetSampleImage.setImageResource(R.drawable.ekyc_jet_aadhar_front_sample)
        binding.includeAadharFront.mainContainer.visibility = if (isUploaded) View.VISIBLE else View.GONE
        binding.includeAadharFront.tvReason.visibility = View.GONE
        binding.includeAadharFront.tvReason.text = cmrStatusText
        binding.includeAadharFront.ekycJetbtnDelete.visibility = View.VISIBLE
        binding.includeAadharFront.ekycJetbtnRetake.visibility = View.VISIBLE
        binding.ekycJetbtnUploadFront.visibility = if (isUploaded) View.GONE else View.VISIBLE
        binding.includeAadharFront.ekycJetbtnDelete.visibility = View.VISIBLE
        if (cmrStatus === CmrStatus.REJECTED) {
            binding.includeAadharFront.tvReason.visibility = View.VISIBLE
            binding.includeAadharFront.tvReason.text = cmrStatusText
            binding.includeAadharFront.ekycJetbtnDelete.visibility = View.VISIBLE
            binding.includeAadharFront.ekycJetbtnRetake.visibility = View.VISIBLE
            binding.ekycJetbtnUploadFront.visibility = View.GONE
        } else if (cmrStatus === CmrStatus.APPROVED) {
            binding.includeAadharFront.ekycJetbtnDelete.isEnabled = false
            binding.includeAadharFront.ekycJetbtnRetake.isEnabled = false
        }
    }

    /**
     * Same rules as the front card, for the back copy; its label visibility is left as it is.
     */
    private fun showBackDocument(isUploaded: Boolean, cmrStatus: CmrStatus?, cmrStatusText: String?) {
        binding.ekycJetAadharContainer.visibility = View.VISIBLE
        binding.ekycJetUploadContainer.visibility = View.VISIBLE
        binding.includeAadharBack.ekycJetExtensionTv.setText(getActivity()?.getString(R.string.ekyc_jet_aadhar_back_extension))
        binding.includeAadharBack.ekycJetLabelTv.setText(getActivity()?.getString(R.string.ekyc_jet_back_label))

        binding.includeAadharBack.ekycJetSampleImage.setImageResource(R.drawable.ekyc_jet_aadhar_back_sample)
        binding.includeAadharBack.mainContainer.visibility = if (isUploaded) View.VISIBLE else View.GONE
        binding.ekycJetbtnUploadBack.visibility = if (isUploaded) View.GONE else View.VISIBLE

        binding.includeAadharBack.tvReason.visibility = View.GONE
        binding.includeAadharBack.tvReason.text = cmrStatusText
        binding.includeAadharBack.ekycJetbtnDelete.visibility = View.VISIBLE
        binding.includeAadharBack.ekycJetbtnRetake.visibility = View.VISIBLE
        if (cmrStatus === CmrStatus.REJECTED) {
            binding.includeAadharBack.tvReason.visibility = View.VISIBLE
            binding.includeAadharBack.tvReason.text = cmrStatusText
            binding.includeAadharBack.ekycJetbtnDelete.visibility = View.VISIBLE
            binding.includeAadharBack.ekycJetbtnRetake.visibility = View.VISIBLE
            binding.ekycJetbtnUploadBack.visibility = View.GONE
        } else if (cmrStatus === CmrStatus.APPROVED) {
            binding.includeAadharBack.ekycJetbtnDelete.isEnabled = false
            binding.includeAadharBack.ekycJetbtnRetake.isEnabled = false
        }
    }

    /**
     * Same rules as the front card, for the PAN copy; showAadhaarUploaded and the document list
     * both call it to draw the PAN card next to the Aadhaar.
     */
    private fun showPanDocument(isUploaded: Boolean, cmrStatus: CmrStatus, cmrStatusText: String?) {
        binding.ekycJetAadharContainer.visibility = View.VISIBLE
        binding.ekycJetUploadContainer.visibility = View.VISIBLE
        binding.includePan.ekycJetExtensionTv.setText(getActivity()?.getString(R.string.ekyc_jet_pan_card_extension))
        binding.includePan.ekycJetLabelTv.setText(getActivity()?.getString(R.string.ekyc_jet_pan_label))

        binding.includePan.ekycJetSampleImage.setImageResource(R.drawable.ekyc_jet_pan_sample)
        binding.includePan.mainContainer.visibility = if (isUploaded) View.VISIBLE else View.GONE
        binding.ekycJetbtnUploadPan.visibility = if (isUploaded) View.GONE else View.VISIBLE

        binding.includePan.tvReason.visibility = View.GONE
        binding.includePan.tvReason.text = cmrStatusText
        binding.includePan.ekycJetbtnDelete.visibility = View.VISIBLE
        binding.includePan.ekycJetbtnRetake.visibility = View.VISIBLE
        if (cmrStatus === CmrStatus.REJECTED) {
            binding.includePan.tvReason.visibility = View.VISIBLE
            binding.includePan.tvReason.text = cmrStatusText
            binding.includePan.ekycJetbtnDelete.visibility = View.VISIBLE
            binding.includePan.ekycJetbtnRetake.visibility = View.VISIBLE
            binding.ekycJetbtnUploadPan.visibility = View.GONE
        } else if (cmrStatus === CmrStatus.APPROVED) {
            binding.includePan.ekycJetbtnDelete.isEnabled = false
            binding.includePan.ekycJetbtnRetake.isEnabled = false
        }
    }

    /**
     * The presenter is detached after super.onDestroyView, so its subscriptions end together with
     * the view.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    /**
     * textChanges emits the current text on subscription and then every edit, mapped to String for
     * the presenter.
     */
    override fun observeSubmitEvents(): Observable<String> {
        return binding.etJetEnterAadhar.textChanges().map { it.toString() }
    }

    /**
     * A "SUCCESS" payload, compared ignoring case, copies the typed number into the
     * verified-number label; any other string is shown to the user as an info message.
     */
    override fun onDocumentUiModel(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)
        if (uiModel is UiState.SuccessState<*>)
            (uiModel as? UiState.SuccessState<String>)?.let { it ->
                val data = it.data
                ErrorUtils.clearError(binding.ekycJetTilAadharNo)
                if (data.equals("SUCCESS", true)) {
                    binding.ekycJetVerifiedAadharNo.setText(binding.etJetEnterAadhar.text.toString())
                } else {
                    showInfoMessage(data)
                }
            }
    }

    /**
     * Clicks on the PAN card's verified view.
     */
    override fun observeAadhaarSubmitClicks(): Observable<Unit> {
        return binding.includePan.ekycJetVerifiedAAdharView.clicks()
    }

    /**
     * Each observe* below filters the shared eventSubject by event class, so a sheet, a parent
     * step or a handler here that pushes that class reaches the presenter through it.
     */
    override fun observeFrontEvents(): Observable<AadharEvent.PanEvent> {
        return eventSubject.ofType(AadharEvent.PanEvent::class.java)
    }

    override fun observeFrontUploadRequests(): Observable<AadharEvent.AadhaarDeleteEvent> {
        return eventSubject.ofType(AadharEvent.AadhaarDeleteEvent::class.java)
    }

    override fun observeBackUploadRequests(): Observable<AadharEvent.BackDeleteEvent> {
        // Also merges the hosting activity's accessEvents before filtering; requireActivity throws
        // when detached and the cast fails for any activity that is not a CommonActivity.
        return eventSubject.mergeWith((requireActivity() as CommonActivity).accessEvents).ofType(AadharEvent.BackDeleteEvent::class.java)
    }

    /**
     * Carries the PanUploadEvent that the Yes button emits when sourceCode matches.
     */
    override fun observeBackDeleteRequests(): Observable<AadharEvent.PanUploadEvent> {
        return eventSubject.ofType(AadharEvent.PanUploadEvent::class.java)
    }

    override fun observeRetakeRequests(): Observable<AadharEvent.BackUploadEvent> {
        return eventSubject.ofType(AadharEvent.BackUploadEvent::class.java)
    }

    /**
     * Carries the CompleteEvent that onDocumentStatusUiModel emits once all three cards are shown.
     */
    override fun observeAadhaarSubmits(): Observable<AadharEvent.CompleteEvent> {
        return eventSubject.ofType(AadharEvent.CompleteEvent::class.java)
    }

    /**
     * Carries the SubmitEvent that the Yes button emits when panChoice is YES.
     */
    override fun observeSubmitClicks(): Observable<AadharEvent.SubmitEvent> {
        return eventSubject.ofType(AadharEvent.SubmitEvent::class.java)
    }

    override fun observeConsentYes(): Observable<AadharEvent.ConsentYesEvent> {
        return eventSubject.ofType(AadharEvent.ConsentYesEvent::class.java)
    }


    /**
     * Carries the ConsentRejectedEvent that the Yes button emits when Aadhaar is already past
     * NOT_VERIFIED.
     */
    override fun observeRejectEvents(): Observable<AadharEvent.ConsentRejectedEvent> {
        return eventSubject.ofType(AadharEvent.ConsentRejectedEvent::class.java)
    }

    override fun observeCopyPicks(): Observable<AadharEvent.NextStepEvent> =
        eventSubject.ofType(AadharEvent.NextStepEvent::class.java)

    /**
     * On success it shows the payload as a message, logs the linked ("yes") analytics, marks the
     * heading verified and only then sets aadhaarLinked, so isAadhaarVerified turns true from here
     * on.
     */
    override fun onVerificationUiModel(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)
        if (uiModel is UiState.SuccessState<*>) {
            (uiModel as? UiState.SuccessState<String>)?.let {
                val data = it.data
                showSuccessMessage(data)
                val userObj = userManager.getUser()

                if (userManager.isLoggedIn()) {
                    val analyticsBundle = Bundle()
                    analyticsBundle.putString("ekycuserid", userObj?.ekycUserId ?: "")
                    analyticsBundle.putString("lsqid", userObj?.lsqId ?: "")
                    analyticsBundle.putString(
                        "ProspectOpportunityId",
                        userObj?.prospectOpportunityId ?: ""
                    )
                    analyticsBundle.putString("aadhaar_linked", "yes")
                    analyticsHelper.logEvent("aadhaar_verified", analyticsBundle)

                    val eventMap = HashMap<String, Any>()
                    eventMap["aadhaar_linked"] = "yes"
                    // The cleverTapLogger event here is named "aadhaar_linked", while the helper
                    // and EventTracker use "aadhaar_verified".
                    cleverTapLogger.logEvent("aadhaar_linked", eventMap)
                    eventMap["ekycuserid"] = userObj?.ekycUserId ?: ""
                    eventMap["lsqid"] = userObj?.lsqId ?: ""
                    eventMap["ProspectOpportunityId"] = userObj?.prospectOpportunityId ?: ""
                    EventTracker.track(
                        requireContext(), userObj?.mobile ?: "", "aadhaar_verified", eventMap
                    )
                }

                binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_aadhar_uploaded_label)
                binding.ekycJetAadharExpandView.setVerifiedView(true)
                aadhaarLinked = true
            }
        }
    }

    /**
     * Opens the upload sheet for AADHAR, AADHAARBACK or PAN; any other type does nothing.
     */
    override fun onDocumentTypeSelected(uiModel: DocumentType) {

        when (uiModel) {
            DocumentType.AADHAR -> launchUploadSheet(EkycUploadDocumentFragment.UploadType.AADHAARFRONT)
            DocumentType.AADHAARBACK -> launchUploadSheet(EkycUploadDocumentFragment.UploadType.AADHAARBACK)
            DocumentType.PAN -> launchUploadSheet(EkycUploadDocumentFragment.UploadType.PAN)
            else -> {}
        }

    }

    /**
     * Only progress and errors are shown; a success payload is not used.
     */
    override fun onPanVerifiedClicks(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)
    }

    override fun panRetakeClicks(): Observable<Unit> {
        return binding.includePan.ekycJetbtnRetake.clicks()
    }

    /**
     * Applies one upload result to the card of its type, then refreshes the heading, the option
     * buttons and completion in that order. E.g. a front result shows the front card and, while
     * the back card is hidden and has no reason text, the back upload button.
     */
    override fun onDocumentStatusUiModel(uiModel: UiState<out Pair<CmrUploadResult, DocumentType>>) {
        handleProgress(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)

        if (uiModel is UiState.SuccessState<*>)
            (uiModel as? UiState.SuccessState<Pair<CmrUploadResult, DocumentType>>)?.let { it ->
                val data = it.data
                val message = data.first.message
                val status = data.first.uploadStatus
                when (data.second) {
                    DocumentType.AADHAR -> {
                        uploadStatus = status
                        showFrontDocument(true, status, message)
                        binding.ekycJetbtnUploadBack.visibility =
                            if (binding.includeAadharBack.mainContainer.visibility != View.VISIBLE
                                && binding.includeAadharBack.tvReason.text.isNullOrEmpty()
                            ) View.VISIBLE else View.GONE
                    }
                    DocumentType.AADHAARBACK -> {
                        uploadStatus = status
                        showBackDocument(true, status, message)
                        // After a back copy, the PAN button is offered only when Aadhaar is
                        // VERIFIED or PAN is required.
                        if ((aadhaarVerification == AadhaarVerification.VERIFIED) || !isPanOptional) {
                            binding.ekycJetbtnUploadPan.visibility =
                                if (binding.includePan.mainContainer.visibility != View.VISIBLE
                                    && binding.includePan.tvReason.text.isNullOrEmpty()
                                ) View.VISIBLE else View.GONE
                        }
                    }
                    DocumentType.PAN -> {
                        uploadStatus = status
                        showPanDocument(true, status, message)
                    }
                    else -> {}
                }
                sendUploadCompletedEvents(null)

                updateSubmitState()

                // Emitted on every result that leaves all three cards visible, so repeated results
                // can send CompleteEvent more than once.
                if (binding.includeAadharFront.mainContainer.visibility == View.VISIBLE && binding.includeAadharBack.mainContainer.visibility == View.VISIBLE && binding.includePan.mainContainer.visibility == View.VISIBLE) {
                    eventSubject.onNext(AadharEvent.CompleteEvent)
                }
            }
    }

    override fun backDeleteClicks(): Observable<Unit> {
        return binding.includeAadharBack.ekycJetbtnDelete.clicks()
    }

    override fun backRetakeClicks(): Observable<Unit> {
        return binding.includeAadharBack.ekycJetbtnRetake.clicks()
    }

    override fun frontVerifiedClicks(): Observable<Unit> {
        return binding.includeAadharFront.ekycJetVerifiedAAdharView.clicks()
    }

    override fun backVerifiedClicks(): Observable<Unit> {
        return binding.includeAadharBack.ekycJetVerifiedAAdharView.clicks()
    }

    override fun frontRetakeClicks(): Observable<Unit> {
        return binding.includeAadharFront.ekycJetbtnRetake.clicks()
    }

    override fun onDeleteClicks(): Observable<Unit> {
        return binding.includeAadharFront.ekycJetbtnDelete.clicks()
    }

    override fun onPanDeleteClicks(): Observable<Unit> {
        return binding.includePan.ekycJetbtnDelete.clicks()
    }

    override fun onPanConsentClicks(): Observable<Unit> {
        return binding.tvAadharConsent.clicks()
    }

    /**
     * Resets one card to NOT_UPLOADED with an empty reason, as after its copy is removed. For
     * AADHAR it also clears the PAN card when remoteVerified is set, and on the consent (YES) path
     * hides the upload container.
     */
    override fun onDocumentFetched(uiModel: UiState<out Pair<String, DocumentType>>) {
        handleProgress(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)

        if (uiModel is UiState.SuccessState<*>) (uiModel as? UiState.SuccessState<Pair<String, DocumentType>>)?.let { it ->
            val data = it.data
            val status = CmrStatus.NOT_UPLOADED
            uploadStatus = status
            Timber.d("Doc ${data.second}")

            when (data.second) {
                DocumentType.AADHAR -> {
                    showFrontDocument(false, status, "")
                    if (remoteVerified) showPanDocument(false, status, "")
                    if (consent == ConsentChoice.YES) {
                        binding.ekycJetAadharContainer.visibility = View.VISIBLE
                        binding.ekycJetUploadContainer.visibility = View.GONE
                    }
                }
                DocumentType.AADHAARBACK -> {
                    showBackDocument(false, status, "")
                }
                DocumentType.PAN -> {
                    showPanDocument(false, status, "")
                }
                else -> {}
            }
            // The heading is recomputed before aadhaarLinked is cleared, so it still sees the old
            // linked state, while updateSubmitState below sees false.
            sendUploadCompletedEvents(null)

            val isFrontVisible = binding.includeAadharFront.mainContainer.visibility == View.VISIBLE
            val isBackVisible = binding.includeAadharBack.mainContainer.visibility == View.VISIBLE
            val isPanVisible = binding.includePan.mainContainer.visibility == View.VISIBLE

            aadhaarLinked = false

            updateSubmitState()
        }
    }

    /**
     * Stores the step identifier and asks the activity to open its web view; the cast throws if
     * the host is not a CommonActivity.
     */
    override fun onDocumentDetailsUiModel(uiModel: UiState<DocumentDetails>) {
        handleProgress(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)
        if (uiModel is UiState.SuccessState<*>) (uiModel as? UiState.SuccessState<DocumentDetails>)?.let { it ->
            val data = it.data
            stepIdentifier = data.stepIdentifier

            (activity as CommonActivity).openWebView()

        }
    }

    /**
     * The success payload is the text the consent dialog shows; the dialog is added to the child
     * fragment manager under a fixed tag.
     */
    override fun onConsentUiModel(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)

        if (uiModel is UiState.SuccessState<*>)
            (uiModel as? UiState.SuccessState<String>)?.let { it ->
                val data = it.data
                val errorMsg = data

                val consentFragment = AadhaarConsentDialog()
                consentFragment.setText(errorMsg)
                consentFragment.show(this.childFragmentManager, "addharconsent")
            }
    }

    /**
     * A non-empty fileName switches to the consent (YES) card. showAadhaarUploaded tests
     * panFileName only for emptiness, so the fixed name "PAN" just marks that PAN came with the
     * result. Analytics are logged for a logged-in user on any success, even when fileName is
     * empty.
     */
    override fun onUploadResultUiModel(uiModel: UiState<UploadResult>) {
        handleProgress(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)

        if (uiModel is UiState.SuccessState<*>)
            (uiModel as? UiState.SuccessState<UploadResult>)?.let { it ->
                val data = it.data
                val userObj = userManager.getUser()

                if (data.fileName.isNotEmpty()) {
                    showAadhaarUploaded(
                        panFileName = if (data.hasPan) "PAN" else "",
                        panCmrStatus = if (data.hasPan) CmrStatus.UPLOADED else CmrStatus.NOT_UPLOADED
                    )
                    // Set after drawing so that updateSubmitState, called next, treats the section
                    // as linked and remote-verified.
                    aadhaarLinked = true
                    remoteVerified = true
                    updateSubmitState()
                } else {
                    binding.ekycJetAadharContainer.visibility = View.VISIBLE
                    binding.ekycJetUploadContainer.visibility = View.GONE
                }

                if (userManager.isLoggedIn()) {
                    val analyticsBundle = Bundle()
                    analyticsBundle.putString("ekycuserid", userObj?.ekycUserId ?: "")
                    analyticsBundle.putString("lsqid", userObj?.lsqId ?: "")
                    analyticsBundle.putString("aadhaar_linked", "yes")
                    analyticsHelper.logEvent("aadhaar_verified", analyticsBundle)

                    val eventMap = HashMap<String, Any>()
                    eventMap["aadhaar_linked"] = "yes"
                    cleverTapLogger.logEvent("aadhaar_linked", eventMap)
                    eventMap["ekycuserid"] = userObj?.ekycUserId ?: ""
                    eventMap["lsqid"] = userObj?.lsqId ?: ""
                    eventMap["ProspectOpportunityId"] = userObj?.prospectOpportunityId ?: ""
                    EventTracker.track(
                        requireContext(), userObj?.mobile ?: "", "aadhaar_verified", eventMap
                    )
                }
            }
    }

    /**
     * Applies the list directly, without the upload-button checks that showDocumentList makes.
     */
    override fun onDocumentList(list: List<DocumentItem>) {

        setDocumentViews(list)
    }

    /**
     * Expands the section first, then applies the list only if no upload button is waiting;
     * otherwise it shows a prompt.
     */
    override fun showDocumentList(list: List<DocumentItem>) {

        binding.ekycJetAadharExpandView.setViewExpand()
        binding.ekycJetAadharExpandView.setExpanded(true)
        showDocumentListFlow(list)
    }

    /**
     * userId comes from onViewCreated and is paired with userToken as stored in this fragment.
     */
    override fun getUserIdentity(): Pair<String, String> {
        return userId to userToken
    }

    /** Whether the lead's Aadhaar is verified or linked, or its copies are in (the section shows it verified), as the documents step's proceed asks. */
    fun isAadhaarVerified(): Boolean = aadhaarLinked || aadhaarVerification == AadhaarVerification.VERIFIED || isVerifiedViewShown()

    /**
     * Returns the masked number from the last applied document, or an empty string before any list
     * arrives.
     */
    override fun getMaskedAadhaar(): String {
        return maskedAadhaar
    }

    /**
     * Unlike the click handlers it shows no field error; it only clears the verified heading and
     * greys both option buttons.
     */
    override fun validateAadhaarNumber() {
        if (binding.etJetEnterAadhar.text.toString().length < 12 && aadhaarNoRequired) {
            binding.ekycJetAadharExpandView.heading?.text = getActivity()?.getString(R.string.ekyc_jet_aadhar_label)
            binding.ekycJetAadharExpandView.setVerifiedView(false)
            setOptionButtons("")
        }
    }

    /**
     * Any success redraws the consent (YES) card without a PAN card.
     */
    override fun onAadhaarUiModelUpdated(uiModel: UiState<String>) {
        handleProgress(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)

        if (uiModel is UiState.SuccessState<*>) {
            showAadhaarUploaded(panCmrStatus = CmrStatus.NOT_UPLOADED)
        }
    }

    /**
     * Builds a new sheet per call, sets its document type and wires it to eventSubject so its
     * results come back through the observe* streams; the tag differs per type. Any other upload
     * type opens nothing.
     */
    private fun launchUploadSheet(type: EkycUploadDocumentFragment.UploadType) {
        when (type) {
            EkycUploadDocumentFragment.UploadType.AADHAARFRONT -> {
                val sheet = EkycJetAadharUploadSheet().apply {
                    setDocumentType(EkycUploadDocumentFragment.UploadType.AADHAARFRONT)
                    configureResult(eventSubject)
                }
                sheet.show(childFragmentManager, "addharfront")
            }

            EkycUploadDocumentFragment.UploadType.AADHAARBACK -> {
                val sheet = EkycJetAadharUploadSheet().apply {
                    setDocumentType(EkycUploadDocumentFragment.UploadType.AADHAARBACK)
                    configureResult(eventSubject)
                }
                sheet.show(childFragmentManager, "addharback")
            }

            EkycUploadDocumentFragment.UploadType.PAN -> {
                val sheet = EkycJetAadharUploadSheet().apply {
                    setDocumentType(EkycUploadDocumentFragment.UploadType.PAN)
                    configureResult(eventSubject)
                }
                sheet.show(childFragmentManager, "addharpan")
            }

            else -> {}
        }
    }
}
