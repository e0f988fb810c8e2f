/*
 * Bottom sheet for picking, previewing and confirming a document image for Aadhaar front, Aadhaar
 * back or PAN. Clicks and selections are exposed as observables to the injected presenter, which
 * updates the sheet through view callbacks such as showPreview, showUploadLayout and confirmImage.
 * UploaderHelper is created in onViewCreated with uiSubject as its event sink, and it receives
 * every onActivityResult. observeImageSelections and observeDocumentSelections filter that shared
 * stream by event type. The document type and the result subject are set from outside through
 * setDocumentType and configureResult, and confirmImage reports the outcome as an AadharEvent.
 */
package com.calrirex.jetrevamp.aadhar.upload

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment.UploadType as DocumentType
import panstatus.CmrStatus
import io.reactivex.subjects.PublishSubject
import aadhaar.AadharEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import `is`.AadharUploadPresenter
import `is`.AadharUploadView
import analytics.AnalyticsEvents
import ts.EkycJetUploadUiSubject
import dagger.android.support.AndroidSupportInjection
import us.UploaderHelper
import xl.AadharUploadSheetBinding
import javax.inject.Inject

class EkycJetAadharUploadSheet : BottomSheetDialogFragment(), AadharUploadView {

    @Inject
    lateinit var presenter: AadharUploadPresenter

    private lateinit var binding: AadharUploadSheetBinding

    private lateinit var ekycUploaderHelper: UploaderHelper

    /**
     * Shared between UploaderHelper and the presenter; ofType splits it into the PhotoSelected and
     * PhotoRemoved streams.
     */
    private val uiSubject = PublishSubject.create<EkycJetUploadUiSubject>()
    private val actionSubject = PublishSubject.create<AnalyticsEvents>()

    private val viewCache = mutableMapOf<Int, View?>()

    private var uploadStatus: CmrStatus =
        CmrStatus.NOT_UPLOADED

    /**
     * Replaced by configureResult; as a PublishSubject it delivers confirmImage's event only to
     * observers already subscribed.
     */
    var resultSubject: PublishSubject<AadharEvent> = PublishSubject.create()

    var replaceMode = false

    /**
     * Set by showPreview and read by confirmImage to choose which AadharEvent to emit.
     */
    private var hasImage =
        false

    private var documentType: DocumentType =
        DocumentType.AADHAARFRONT

    fun configureResult(
        subject: PublishSubject<AadharEvent>,
        replace: Boolean = false

    ) {

        resultSubject = subject
        replaceMode = replace
    }

    override fun showPreview(
        uri: String,
        hasImage: Boolean

    ) {

        this.hasImage = hasImage

        // Clearing first means the preview starts empty before either branch sets a new picture.
        binding.ekycJetUploadImage.setImageResource(
            0
        )

        // Without an existing image, the chosen URI is previewed. With one, bindDocumentType
        // places the sample drawable for the current documentType in the image view instead.
        if (!hasImage) {

            binding.ekycJetUploadImage.setImageURI(
                Uri.parse(uri)
            )

        } else {

            bindDocumentType(
                documentType
            )
        }

        // Either way, the sheet switches from the upload controls to the preview controls.
        binding.ekycJetUploadLayout.visibility =
            View.GONE

        binding.ekycJetPreviewLayout.visibility =
            View.VISIBLE
    }

    override fun confirmImage(
        uri: String

    ) {

        // Dismissal is requested before the event is emitted. hasImage, as last set by
        // showPreview, decides between ImageReady and NextStepEvent, and NextStepEvent also
        // carries documentType.toString().
        dismissSheet()

        if (hasImage) {

            resultSubject.onNext(
                AadharEvent.ImageReady(
                    uri
                )
            )

        } else {

            resultSubject.onNext(
                AadharEvent.NextStepEvent(

                    uri,
                    documentType.toString()
                )
            )
        }
    }

    /**
     * Selection is handed to UploaderHelper; results that reach onActivityResult are passed on to
     * its handleResult.
     */
    override fun requestDocument() {

        if (replaceMode) {

            ekycUploaderHelper
                .startSelection()

        } else {

            ekycUploaderHelper
                .startSelection()
        }
    }

    override fun photoClicks(): Observable<Unit> =
        binding.ekycJetbtnPhoto.clicks()

    override fun resetUpload() {

        ekycUploaderHelper.setFileName("")
    }

    override fun galleryClicks(): Observable<Unit> =
        binding.ekycJetbtnGallery.clicks()

    public fun setDocumentType(type: DocumentType) {
        this.documentType = type
    }

    /**
     * Uses the helper's own hasImage, not the field. When the helper still holds an image, the
     * layouts stay as they are; otherwise the upload layout is shown again.
     */
    override fun refreshState() {

        val hasImage =
            ekycUploaderHelper
                .hasImage()

        if (!hasImage) {

            binding.ekycJetUploadLayout.visibility =
                View.VISIBLE

            binding.ekycJetPreviewLayout.visibility =
                View.GONE
        }
    }

    fun bindDocumentType(type: DocumentType) {
        // Makes web URLs in the sub-label tappable; this runs on every call, before the
        // type-specific text is set.
        Linkify.addLinks(
            binding.ekycJetUploadAadharSubLabel,
            Linkify.WEB_URLS
        )
        binding.ekycJetUploadAadharSubLabel.movementMethod =
            LinkMovementMethod.getInstance()

        // AADHAARFRONT leaves the sub-label's visibility and text as earlier calls set them,
        // AADHAARBACK shows it, and PAN hides it. Any other type changes nothing.
        when (type) {

            DocumentType.AADHAARFRONT -> {

                binding.ekycJetUploadAadharLabel.text =
                    getString(
                        R.string.ekyc_jet_aadhar_front_upload
                    )

                binding.ekycJetUploadImage.setImageResource(
                    R.drawable.ekyc_jet_aadhaar_sample
                )
            }

            DocumentType.AADHAARBACK -> {

                binding.ekycJetUploadAadharLabel.text =
                    getString(
                        R.string.ekyc_jet_aadhar_back_upload
                    )

                binding.ekycJetUploadAadharSubLabel.visibility =
                    View.VISIBLE

                binding.ekycJetUploadAadharSubLabel.text =
                    getString(
                        R.string.ekyc_jet_aadhar_back_sub_label
                    )

                binding.ekycJetUploadImage.setImageResource(
                    R.drawable.ekyc_jet_aadhar_back_sample
                )
            }

            DocumentType.PAN -> {

                binding.ekycJetUploadAadharLabel.text =
                    getString(
                        R.string.ekyc_jet_upload_pan_label
                    )

                binding.ekycJetUploadAadharSubLabel.visibility =
                    View.GONE

                binding.ekycJetUploadImage.setImageResource(
                    R.drawable.ekyc_jet_pan_sample
                )
            }

            else -> {
            }
        }
    }

    override fun retakeClicks(): Observable<Unit> =
        binding.ekycJetbtnRetake.clicks()

    /**
     * Applies the sheet's dialog style in place of the default theme.
     */
    override fun getTheme(): Int =
        R.style.EkycAppBottomSheetDialogTheme

    override fun deleteClicks(): Observable<Unit> =
        binding.ekycJetbtnDelete.clicks()

    override fun closeClicks(): Observable<Unit> =
        binding.ekycJetClose.clicks()

    override fun observeDocumentSelections(): Observable<EkycJetUploadUiSubject.PhotoRemoved> =
        uiSubject.ofType(EkycJetUploadUiSubject.PhotoRemoved::class.java)

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?

    ) {

        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Every result reaching the fragment goes to the helper, which requires ekycUploaderHelper
        // to have been assigned in onViewCreated.
        ekycUploaderHelper.handleResult(

            requestCode,
            resultCode,
            data
        )
    }

    override fun onAttach(context: Context) {

        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {

        // Lets a back press or an outside tap dismiss the sheet.
        isCancelable = true
        return inflater.inflate(
            R.layout.ekyc_jet_aadhar_upload_sheet,
            container,
            false
        )
    }

    override fun onStart() {

        super.onStart()

        // Full width with height wrapping the content, and a transparent window background so
        // nothing is drawn behind the layout.
        dialog?.window?.apply {

            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?

    ) {

        super.onViewCreated(
            view,
            savedInstanceState
        )

        binding =
            AadharUploadSheetBinding.bind(
                view
            )

        // The presenter starts before ekycUploaderHelper is created below, so requestDocument,
        // resetUpload and refreshState may only be used once onViewCreated has returned.
        presenter.start()

        (dialog as BottomSheetDialog).behavior.state =
            BottomSheetBehavior.STATE_EXPANDED

        // The sheet has just been forced fully expanded. ScreenLoaded reaches only observers of
        // actionSubject subscribed by now, because a PublishSubject replays nothing.
        actionSubject.onNext(
            AnalyticsEvents.ScreenLoaded
        )

        ekycUploaderHelper =
            UploaderHelper(

                fragment = this,
                events = uiSubject
            )

        // Fills the label, sub-label and sample image for the type given to setDocumentType, or
        // AADHAARFRONT if none was set.
        bindDocumentType(
            documentType
        )
    }

    override fun dismissSheet() {

        dialog?.dismiss()
    }

    override fun observeImageSelections(): Observable<EkycJetUploadUiSubject.PhotoSelected> =
        uiSubject.ofType(EkycJetUploadUiSubject.PhotoSelected::class.java)

    /**
     * Reverse of showPreview: restores the document sample and returns to the upload controls.
     */
    override fun showUploadLayout() {

        bindDocumentType(
            documentType
        )

        binding.ekycJetUploadLayout.visibility =
            View.VISIBLE

        binding.ekycJetPreviewLayout.visibility =
            View.GONE
    }

    override fun uploadClicks(): Observable<Unit> =
        binding.ekycJetbtnProceed.clicks()

    override fun observeActions(): Observable<AnalyticsEvents> =
        actionSubject

    fun clearViewCache() {

        viewCache.clear()
    }

    override fun onDestroyView() {

        // The presenter is stopped while the bound views still exist.
        presenter.stop()
        super.onDestroyView()

        clearViewCache()
    }

    override fun handlesBack(): Boolean = false
}
