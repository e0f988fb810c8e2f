/*
 * Hosts the income proof step: when the view is created, it binds the layout, fills the header and
 * attaches itself to the presenter as its view. File picking goes through FileUploadHelper, which
 * is rebuilt in each onStart around the same uploadEvents subject. The fragment forwards activity
 * results and permission results to that helper. These forwards assume onStart has already run,
 * since the helper is lateinit. When the view is torn down, the document-type map and the spinner
 * adapter are emptied and the presenter is told to clean up.
 */
package com.calrirex.jetapp.incomeproof

import ck.SpinnerAdapters
import android.content.Intent
import android.os.Bundle
import android.view.View
import baseview.BaseView
import panstatus.CmrStatus
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonFragment
import databinding.JetIncomeProofBinding
import drishti.DrishtiEvent
import fileupload.FileUploadHelper
import presenters.IncomeProofPresenter
import io.reactivex.subjects.PublishSubject
import en.OtherDetailsAction
import location.GeoUtils
import javax.inject.Inject

class JetIncomeProofFragment : CommonFragment(), BaseView {

    private lateinit var binding: JetIncomeProofBinding
    private val uploadEvents = PublishSubject.create<OtherDetailsAction>()
    private val incomeProofEvents = PublishSubject.create<Any>()

    private val drishti = PublishSubject.create<DrishtiEvent>()
    @Inject lateinit var presenter: IncomeProofPresenter
    private var viewCache = mutableMapOf<Int, View>()

    private var uploadStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    private var documentTypes: Map<String, String> =
        emptyMap()

    /**
     * Built on first access from the values documentTypes holds at that moment; later changes to
     * the map do not refill it.
     */
    private val adapter by lazy {
        val client = requireContext()
        val items = documentTypes.values.toList()
        SpinnerAdapters.create(client, items)
    }

    private var selectedType: String = ""

    private lateinit var fileUploadHelper: FileUploadHelper
    private var pendingFileName: String = ""

    override fun getLayoutId() = R.layout.fragment_jet_income_proof

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the helper unfiltered.
        fileUploadHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // A new helper is made on each start, but uploadEvents stays the same, so events from any
        // helper instance reach one stream.
        fileUploadHelper = FileUploadHelper(this, uploadEvents)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set before bindHeader reads it.
        JetIncomeProofBinding.bind(view).also { binding = it }

        bindHeader()
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopInactivityTimer()
        // The map is emptied before adapter is accessed, so if the adapter was never used, this
        // access builds it from an empty list.
        documentTypes = emptyMap()
        adapter.clear()
        presenter.onDestroy()
    }

    override fun clearViews() = viewCache.clear()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 400 is acted on; other codes reach only the superclass. The grant
        // check asks the helper for the current permission state rather than reading the
        // grantResults entries.
        if (requestCode == 400) {
            // Uploads pendingFileName only when the helper reports all required permissions.
            // Otherwise nothing is uploaded.
            if (grantResults.isNotEmpty() &&
                fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())
            ) {
                fileUploadHelper.openDocument(pendingFileName)
            }
        }
    }

    // ── UI binding ────────────────────────────────────────────────────────────

    private fun bindHeader() {
        with(binding.layoutHeader) {
            GeoUtils.loadIcon(requireContext(), R.drawable.ic_ekyc_jet_verify_pan, ivIcon)
            tvHeader.setText(R.string.ekyc_jet_income_proof_header)
            tvDescription.setText(R.string.ekyc_jet_income_proof_description)
            // Both navigation arrows are hidden on this header.
            ivArrowForward.visibility = android.view.View.GONE
            ivArrowBack.visibility = android.view.View.GONE
        }
    }

}
