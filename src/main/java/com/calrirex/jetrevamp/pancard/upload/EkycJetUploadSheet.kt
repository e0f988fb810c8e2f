/*
 * Bottom sheet that lets the user pick a document image by camera or gallery, acting as the view
 * for an injected UploadPresenter. The presenter drives it: it reads the click observables and the
 * photo events filtered from uiSubject, and it calls back showPreview, showPlaceholder,
 * openGallery and onImageSelected. UploaderHelper owns image selection and activity results and
 * reports back through uiSubject. The chosen image URI leaves the sheet through resultSubject as a
 * CameraImage or GalleryImage event. configure must be called before onViewCreated, because title
 * and isPanMode shape the layout there.
 */
package com.calrirex.jetrevamp.pancard.upload

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import panstatus.CmrStatus
import panflow.DobEvent
import et.UploadPresenter
import et.UploadSheetView
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import analytics.AnalyticsEvents
import ts.EkycJetUploadUiSubject
import dagger.android.support.AndroidSupportInjection
import us.UploaderHelper
import xl.EkycJetPanAadharBinding

class EkycJetUploadSheet : BottomSheetDialogFragment(), UploadSheetView {

    // region DI
    @Inject
    lateinit var presenter: UploadPresenter
    // endregion

    // region Binding
    private lateinit var binding: EkycJetPanAadharBinding
    // endregion

    // region Helpers
    private lateinit var ekycUploaderHelper: UploaderHelper
    // endregion

    // region Subjects
    private val uiSubject = PublishSubject.create<EkycJetUploadUiSubject>()
    /**
     * This is a PublishSubject, so it does not replay; ScreenLoaded reaches only observers that
     * are already subscribed when onViewCreated emits it.
     */
    private val stateSubject = PublishSubject.create<AnalyticsEvents>()
    // endregion

    private val viewCache = mutableMapOf<Int, View>()

    private var uploadStatus: CmrStatus = CmrStatus.NOT_UPLOADED

    /**
     * A locally created subject is used until configure replaces it, so results emitted before
     * configure go to this one.
     */
    private var resultSubject: PublishSubject<DobEvent> = PublishSubject.create()

    private var title: String = ""
    private var isPanMode: Boolean = true
    private var bankMode: Boolean = false
    /**
     * Written by showPreview and read by onImageSelected to pick the event type; it stays false if
     * showPreview never ran, which yields GalleryImage.
     */
    private var fromCamera = false

    /**
     * Plain fields set here are not written to or read from savedInstanceState, so a recreated
     * fragment falls back to the defaults.
     */
    fun configure(subject: PublishSubject<DobEvent>,
                  bankMode: Boolean = false,
                  isPanMode: Boolean = true,
                  title: String = "") {
        this.resultSubject = subject
        this.bankMode = bankMode
        this.title = title
        this.isPanMode = isPanMode
    }

    // region Overrides
    override fun getTheme() = R.style.EkycAppBottomSheetDialogTheme

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so that presenter is set before any later
        // lifecycle callback uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.ekyc_jet_pan_upload_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Full width and content height, with a transparent window so the sheet's own layout
            // background shows.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind views
        binding = EkycJetPanAadharBinding.bind(view)

        // binding is assigned first because every click observable reads it.
        presenter.onViewReady()

        // Emitted after onViewReady, so a subscription the presenter makes there can receive it.
        stateSubject.onNext(AnalyticsEvents.ScreenLoaded)

        ekycUploaderHelper = UploaderHelper(this, uiSubject)

        // An empty title keeps whatever text the layout defines.
        if (title.isNotEmpty()) {
            binding.title.text = title
        }

        if (!isPanMode) {
            binding.photo.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_jet_income_sample))
        }

        // This check runs after the isPanMode check, so the cheque sample wins. For example, with
        // isPanMode false and the cheque title, the income sample is set and then replaced.
        if (title == requireContext().getString(R.string.ekyc_upload_cheque_copy_title))
            binding.photo.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_ic_cheque_sample))
    }

    override fun closeClicks(): Observable<Unit> {
        return binding.ekycJetDobSheetIcClose.clicks()
    }

    override fun cameraClicks(): Observable<Unit> {
        return binding.ekycJetbtnPhoto.clicks()
    }

    override fun galleryClicks(): Observable<Unit> {
        return binding.ekycJetbtnGallery.clicks()
    }

    override fun deleteClicks(): Observable<Unit> {
        return binding.ekycJetbtnDelete.clicks()
    }

    override fun retakeClicks(): Observable<Unit> {
        return binding.ekycJetbtnRetake.clicks()
    }

    override fun proceedClicks(): Observable<Unit> {
        return binding.ekycJetbtnProceed.clicks()
    }

    override fun openGallery() {
        ekycUploaderHelper.startSelection()
    }

    override fun updatePlaceholder() {
        // Only resets to the placeholder when no image exists; with an image present, the views
        // are left untouched.
        val hasImage = ekycUploaderHelper.hasImage()
        if (!hasImage) {
            binding.placeholder.visibility = View.VISIBLE
            binding.previewHolder.visibility = View.GONE
        }
    }

    override fun photoSelectedEvents(): Observable<EkycJetUploadUiSubject.PhotoSelected> {
        // uiSubject is fed by UploaderHelper, which receives it in onViewCreated; ofType passes
        // only this event subtype.
        return uiSubject.ofType(EkycJetUploadUiSubject.PhotoSelected::class.java)
    }

    override fun photoRemovedEvents(): Observable<EkycJetUploadUiSubject.PhotoRemoved> {
        return uiSubject.ofType(EkycJetUploadUiSubject.PhotoRemoved::class.java)
    }

    override fun shouldBlockBackPress() = false

    override fun stateEvents(): Observable<AnalyticsEvents> {
        return stateSubject
    }

    /**
     * Sample priority: the cheque title first, then the non-PAN income sample, otherwise the PAN
     * sample.
     */
    override fun showPlaceholder() {

        if (title == requireContext().getString(R.string.ekyc_upload_cheque_copy_title))
            binding.photo.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_ic_cheque_sample))
        else if (!isPanMode) {
            binding.photo.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_jet_income_sample))
        } else {
            binding.photo.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_jet_pan_sample))
        }

        binding.placeholder.visibility = View.VISIBLE
        binding.previewHolder.visibility = View.GONE
    }

    override fun showPreview(uri: String, fromCamera: Boolean) {
        // Remembered so that onImageSelected can tell camera captures from gallery picks.
        this.fromCamera = fromCamera

        // The old image is cleared first, then the captured or selected image is shown.
        binding.photo.setImageResource(0)

        // In both branches the final image is the URI set last; on the camera path, the sample
        // drawables are overwritten right after being set.
        if (!fromCamera) {
            binding.photo.setImageURI(Uri.parse(uri))
        } else {
            if (!isPanMode) {
                binding.photo.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_jet_income_sample))
            }

            if (title == requireContext().getString(R.string.ekyc_upload_cheque_copy_title))
                binding.photo.setImageDrawable(requireContext().getDrawable(R.drawable.ekyc_ic_cheque_sample))

            binding.photo.setImageURI(Uri.parse(uri))
        }

        binding.placeholder.visibility = View.GONE
        binding.previewHolder.visibility = View.VISIBLE
    }

    /**
     * The sheet is dismissed before the result is emitted, and the event type follows the
     * fromCamera value of the most recent showPreview.
     */
    override fun onImageSelected(uri: String) {
        dismissSheet()
        if (fromCamera) {
            resultSubject.onNext(DobEvent.CameraImage(uri))
        } else {
            resultSubject.onNext(DobEvent.GalleryImage(uri))
        }
    }

    override fun onSelectionCleared() {
        // In bank mode the helper's file name is cleared; in every other case its document type is
        // set to "Bank".
        if (bankMode) {
            ekycUploaderHelper.setFileName("")
        } else {
            ekycUploaderHelper.setDocumentType("Bank")
        }
    }

    override fun dismissSheet() {
        dialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery results are forwarded to the helper, which must already have been
        // created in onViewCreated.
        ekycUploaderHelper.handleResult(requestCode, resultCode, data)
    }
    // endregion

    private fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        // The presenter is told before super.onDestroyView, while the binding and the views are
        // still attached.
        presenter.onViewDestroyed()
        super.onDestroyView()
        clearViews()
    }
}
