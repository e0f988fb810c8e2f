/*
 * Hosts the signature screen: it binds its layout through PotDetailPresenter when the view is
 * created, and it hands activity results and permission results to a FileUploadHelper. The helper
 * is built in onStart from this fragment and a private PublishSubject of OtherDetailsAction.
 * Because the helper is a lateinit property, onActivityResult and onRequestPermissionsResult
 * depend on onStart having run first. The view cache is emptied after the view is destroyed.
 */
package com.calrirex.jetapp.signature

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonFragment
import panstatus.CmrStatus
import en.OtherDetailsAction
import io.reactivex.subjects.PublishSubject
import drishti.DrishtiEvent
import fileupload.FileUploadHelper
import baseview.BaseView
import javax.inject.Inject
import xl.PotDetailPresenter
import zr.SignaturePresenter

class JetSignatureFragment : CommonFragment(), BaseView {

    private val viewCache = mutableMapOf<Int, View>()
    override fun getLayoutId(): Int = R.layout.fragment_ekyc_jet_signature

    lateinit var binding: PotDetailPresenter
    @Inject lateinit var presenter: SignaturePresenter
    private var filePath = ""
    private var fileName = ""
    private lateinit var fileUploadHelper: FileUploadHelper
    private val subject: PublishSubject<OtherDetailsAction> =
        PublishSubject.create()
    private val unitSubject: PublishSubject<Unit> =
        PublishSubject.create()

    var resultSubject: PublishSubject<DrishtiEvent> =
        PublishSubject.create()
    /**
     * Each instance starts in the NOT_UPLOADED state.
     */
    var uploadStatus: CmrStatus = CmrStatus.NOT_UPLOADED
    private var uploadEnabled = true

    private var uploadPath: String = ""
    private var uploadError: String = ""
    private var permissionsGranted = true
    private var lastError: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         binding = PotDetailPresenter.bind(view)

        presenter.apply {

        }
    }

    override fun onDestroyView() {
        presenter.apply {

        }
        super.onDestroyView()
        clearViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The helper is responsible for matching the request code, so every result is forwarded
        // without filtering.
        fileUploadHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 400 is handled here; any other code gets nothing beyond the superclass
        // call.
        if (requestCode == 400) {
            if (grantResults.isNotEmpty()) {
                // Instead of reading the individual grant results, this re-checks the helper's
                // whole permission set, so the document opens only when all of them are held.
                if (fileUploadHelper.hasPermissions(*fileUploadHelper.permissions())) {
                    fileUploadHelper.openDocument(uploadPath)
                    return
                }
            }
            // This is also reached when grantResults is empty, which happens when the request was
            // interrupted, so a cancelled prompt still shows the denied message.
            fileUploadHelper.showPermissionDenied(uploadPath)
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()

        // A new helper is created on each start, and every one of them reports on the same
        // subject.
        fileUploadHelper = FileUploadHelper(this, subject)
    }
}
