/*
 * Lets the user pick a CSV portfolio file, checks it, and hands it to the presenter for upload.
 * The fragment implements UploadView: the presenter subscribes to its click streams and calls back
 * to toggle the equity section, reset the UI, open the picker, read the file and render upload
 * state. A picked file arrives through handleActivityResult, which the host must forward.
 * selectedUri is the shared state: it is set after a file passes checks, set to Uri.EMPTY by
 * resetUi, and read by hasAttachment and readSelectedFile. binding is assigned in onViewCreated
 * before presenter.start, and every view method depends on that.
 */
package com.calrirex.mobile.portfolio.nonmofslportfolio.upload

import user.UserManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.portfolio.R
import databinding.FragmentUploadPortfolioBinding
import io.reactivex.Observable
import java.io.IOException
import javax.inject.Inject
import logging.ErrorLogger
import logging.Logger
import picker.FilePicker
import errorreport.ErrorReport
import uistate.UiState
import upload.UploadPresenter
import upload.UploadView

class UploadFragment : PagerItemBaseFragment(), UploadView {

  @Inject lateinit var presenter: UploadPresenter
  @Inject lateinit var userManager: UserManager
  @Inject lateinit var errorLogger: ErrorLogger

  /**
   * Null before any pick and Uri.EMPTY after a reset; hasAttachment treats both as no file.
   */
  private var selectedUri: Uri? = null

  override fun getLayoutId(): Int = R.layout.fragment_upload_portfolio

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Must run before updateUploadTitle and presenter.start, since both touch views through
    // binding.
    binding = FragmentUploadPortfolioBinding.bind(view)
    updateUploadTitle()
    presenter.start()
  }

  override fun uploadClicks(): Observable<Unit> = binding.btnUploadPortfolio.clicks()

  override fun equityClicks(): Observable<Unit> = binding.tvEquity.clicks()

  override fun mfClicks(): Observable<Unit> = binding.tvMF.clicks()

  override fun deleteClicks(): Observable<Unit> = binding.ivDelete.clicks()

  /**
   * Emits true when llEquity is currently hidden at click time, so a click on a collapsed section
   * emits true.
   */
  override fun templateClicks(): Observable<Boolean> = binding.tvViewTemplates.clicks().map { isEquityHidden(it) }

  private fun isEquityHidden(it: Unit) = !(binding.llEquity.isVisible)

  override fun hasAttachment(): Boolean {
    return selectedUri != null && selectedUri != Uri.EMPTY
  }

  override fun showEquitySection(show: Boolean) {
    val isMfUploadDisabled = userManager.isMfUploadDisabled()
    val user = userManager.user
    // A null user counts as having no portfolio consent.
    val hasPortfolioConsent = user?.portfolioConsent ?: false
    binding.llEquity.isVisible = show
    // The MF option shows only when MF upload is enabled and the user has no portfolio consent.
    binding.tvMF.isVisible = !isMfUploadDisabled && !hasPortfolioConsent
    binding.separator.isVisible = show
    // The arrow points up while the section is expanded and down while it is collapsed.
    binding.tvViewTemplates.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (show) R.drawable.ic_up_arrow_small else R.drawable.ic_down_arrow_small, 0)
  }

  override fun resetUi() {
    // Uri.EMPTY makes hasAttachment false, so the next line hides the attachment row.
    selectedUri = Uri.EMPTY
    binding.llAttachment.isVisible = hasAttachment()
    binding.tvToolTip.isVisible = true
    binding.btnUploadPortfolio.setText(R.string.pf_button_upload_non_mofsl_portfolio)
  }

  override fun openFilePicker() {
    // The picker is opened on the parent fragment, so the result reaches the parent, which passes
    // it to handleActivityResult.
    FilePicker.open(requireParentFragment())
  }

  private fun handlePickedFile(it: Intent) {
    val uri = it.data!!
    // The pair holds the display name first and a size second; validateFile uses both.
    val file = FilePicker.readFileInfo(uri, requireActivity())
    val fileName = file.first
    val errorMsg = validateFile(fileName, file.second)
    // An empty message means the file passed. Otherwise the message shows as a toast and any
    // earlier selection stays as it was.
    if (errorMsg.isEmpty()) {
      selectedUri = it.data ?: Uri.EMPTY
      binding.llAttachment.isVisible = hasAttachment()
      binding.tvFileName.text = fileName
      binding.tvToolTip.isVisible = false
      binding.btnUploadPortfolio.setText(R.string.pf_button_add_non_mofsl_portfolio)

    } else {
      Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_LONG).show()
    }
  }

  @Throws(IOException::class)
  override fun readSelectedFile(): Pair<String, ByteArray?> {
    val fileName = binding.tvFileName.text.toString()
    // The picked Uri must be set first. If the resolver returns a null stream, the byte array in
    // the pair is null.
    val inputStream = requireContext().contentResolver.openInputStream(selectedUri!!)

    // use closes the stream. readBytes loads the whole file into memory.
    return fileName to inputStream?.use { it.buffered().readBytes() }
  }

  override fun showUploadState(uiModel: UiState<Pair<String, String>>) {
    // The progress bar follows isLoading for every state, not only errors.
    showProgress(binding.progressBar, uiModel.isLoading)

    if (uiModel is UiState.ErrorState) {
      val error = uiModel.error
      errorLogger.logError("uploadfragment", "NonAcme/UploadHoldings", error)
      Logger.log("Error Upload Holdings $error")
      showError(error)
    }
  }

  fun handleActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    when (requestCode) {
      // Other request codes and a null Intent are ignored.
      FilePicker.REQUEST_CODE -> data?.let { handlePickedFile(it) }
    }
  }

  private fun validateFile(
    fileName: String,
    size: Double
  ): String {
    // The checks run in order: name, then extension, then size. The first failure's message is
    // returned.
    var errorMsg = validateFileName(fileName)
    if (errorMsg.isNotEmpty()) return errorMsg

    errorMsg = validateFileExtension(fileName)
    if (errorMsg.isNotEmpty()) return errorMsg

    val fileSize = size / 1024
    // The size divided by 1024 is compared with 8000. For example, 9,000,000 / 1024 ≈ 8789, which
    // is over the limit, so the error is logged and the size message is returned.
    errorMsg = if (fileSize > 8000) {
      errorLogger.log(ErrorReport("uploadfragment", "", "Kindly upload the Non-ACME template within 100 KB size"))
      getString(R.string.pf_text_label_file_size_message)
    } else ""

    return errorMsg
  }

  private fun validateFileName(fileName: String): String {
    // The match ignores case. "MyEquity.csv" passes, while "holdings.csv" fails.
    return if (!fileName.contains("equity", true)
    && !fileName.contains("mutualfund", true)
    && !fileName.contains("mutual fund", true)
    ) getString(R.string.pf_text_label_file_name_valid)
    else
      ""
  }

  private fun validateFileExtension(fileName: String): String {
    var errorMsg = ""
    // The extension is the text after the last dot, or "" when there is no dot. The comparison is
    // case-sensitive, so "equity.CSV" fails.
    val fileExtension = fileName.substringAfterLast('.', "")
    if (fileExtension != "csv")
      errorMsg = getString(R.string.error_non_csv_file)
    return errorMsg
  }

  private fun updateUploadTitle() {
    val isMfUploadDisabled = userManager.isMfUploadDisabled()
    val user = userManager.user
    val hasPortfolioConsent = user != null && user.portfolioConsent
    // The combined equity and MF title is used only when the user lacks consent and MF upload is
    // enabled.
    binding.tvUploadTitle.setText(
        if (!hasPortfolioConsent && !isMfUploadDisabled)
          R.string.pf_text_label_upload_equity_mf_portfolio
        else
          R.string.pf_text_label_upload_equity_portfolio)
  }

  /**
   * Reading this before onViewCreated throws UninitializedPropertyAccessException.
   */
  lateinit var binding: FragmentUploadPortfolioBinding
}
