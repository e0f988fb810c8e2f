/*
 * Shows a referral web page in a WebView and links it to native sharing and contact picking. The
 * presenter supplies the page URL through showUiState. The page reaches this fragment through a
 * JavaScript object registered as "InvestorApp", which is built around this fragment. Contact
 * selection runs as a chain: permission check, permission request (code 2), picker (request code
 * 1), onActivityResult, then sendSelectedContacts, which passes the result back as JSON to the
 * page's GetSelectedContactList. pageHost and historyClearPending are set by loadUrl and read by
 * the WebViewClient, so link routing and back-stack clearing follow the last URL loaded.
 */
package com.calrirex.mobile.webview.referfriend

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.wafflecopter.multicontactpicker.MultiContactPicker
import androidx.core.content.ContextCompat
import databinding.FragmentDigitalGoldBinding
import dialog.showConfirmDialog
import analytics.AnalyticsEvents
import javax.inject.Inject
import com.google.gson.Gson
import logging.Logger
import referral.ContactItem
import referral.ContactSelection
import referral.ReferAFriendActions
import referral.ReferAFriendJsInterface
import referral.ReferAFriendPresenter
import referral.ReferAFriendView
import uistate.UiState

class ReferAFriendFragment
    : MOSLCommonFragment(), ReferAFriendView, ReferAFriendActions {

    // Assigned in onViewCreated; every method that touches the WebView or progress views reads it,
    // so none of them may run before onViewCreated.
    private lateinit var binding: FragmentDigitalGoldBinding

    @Inject
    lateinit var presenter: ReferAFriendPresenter

    // Set by loadUrl and reset by onPageFinished once it has cleared the history, so the next page
    // to finish loading wipes the WebView back stack.
    var historyClearPending: Boolean = false

    // Stays null before any load or when the URL has no host; in that case equals(null) is false,
    // so shouldOverrideUrlLoading sends every link outside.
    private var pageHost: String? = null

    @Inject
    lateinit var gson: Gson

    override fun getLayoutId(): Int {
        return R.layout.fragment_webview
    }

    // The loading flag drives the progress bar for every state. An error is only logged and the
    // current page stays. Success data is used directly as the page URL.
    override fun showUiState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            Logger.e(uiModel.error, "Refer a friend page")
        }
        if (uiModel is UiState.SuccessState) {
            loadUrl(uiModel.data)
        }
    }

    // Only message becomes the shared text; body appears only in the log line.
    override fun shareReferral(mode: String, message: String, body: String) {
        Logger.info("Refer Mode : $mode, Message $message Body $body")


        // This mode targets the package named here directly instead of opening a chooser.
        if (mode == "WhatsApp") {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.setPackage("com.whatsapp")
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            startActivity(sendIntent)
        } else {
            // Any other mode, including unknown strings, goes through the system chooser.
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            startActivity(Intent.createChooser(sendIntent, "Send to..."))
        }
    }

    override fun requestContactsAccess() {

        // Below Jelly Bean the call returns without any feedback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return

        if (hasContactsPermission()) {
            openContactPicker()
            return
        }
        // Before M there is no runtime request, so an ungranted permission ends with a message
        // only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showMessage(getString(R.string.permission_for_contact))
            return
        }
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            requestContactsPermission()
            return
        }
        requestContactsPermission()
    }

    // Request code 1 matches showPickerForResult(1) in openContactPicker. RESULT_OK with null
    // data, or any other result code, sends nothing to the page.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                val results = MultiContactPicker.obtainResult(data)
                val selectedContact = mutableListOf<ContactItem>()
                // A contact is kept only if it has a display name and at least one number, and
                // only its first number is used; an exception drops that contact alone. Example:
                // three picked, one with no numbers, so the page gets two items.
                results.filterNotNull().forEach { result ->
                    var item: ContactItem? = null
                    try {
                        if (result.displayName != null && result.phoneNumbers.size > 0)
                            item = ContactItem(result.displayName, result.phoneNumbers[0])
                    } catch (e: Exception) {

                    }
                    if (item !== null) selectedContact.add(item!!)
                }
                // cancelled is false even when the filtered list is empty.
                sendSelectedContacts(selectedContact, false)
            } else if (resultCode == RESULT_CANCELED) {
                // An empty list with cancelled true lets the page tell a cancel apart from an
                // empty pick.
                sendSelectedContacts(listOf(), true)
            }
        }
    }

    // The chrome client is cleared before destroy so progress callbacks stop reaching views being
    // torn down, and the presenter is detached before the view goes away.
    override fun onDestroyView() {
        binding.webview.webChromeClient = null
        binding.webview.destroy()
        presenter.detachView()
        super.onDestroyView()
    }

    // When the user declines, or the results array is empty, a confirm dialog appears; choosing
    // yes requests again, and this can repeat until the user grants or refuses.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            CONTACTS_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED) {
                    openContactPicker()
                } else {
                    requireContext().showConfirmDialog(R.string.permission_grant_for_contact, false) {
                        if (it) requestContactsPermission() else showMessage(getString(R.string.permission_for_contact))
                    }
                }
            }
        }
    }

    // The binding is assigned first because setupWebView and showUiState read it. attachView
    // follows setupWebView so any URL handed to showUiState loads into an already configured
    // WebView.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDigitalGoldBinding.bind(view)
        setTitleRes(R.string.app_page_title_refer_and_earn)
        setupWebView()
        presenter.attachView()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun requestContactsPermission() {
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), CONTACTS_REQUEST_CODE)
    }

    // The Gson output is put straight into the script as the call argument. From KitKat on,
    // evaluateJavascript runs it with no result callback; older versions load it as a javascript:
    // URL.
    fun sendSelectedContacts(it: List<ContactItem>, cancelled: Boolean) {
        val selectedList = ContactSelection(it, cancelled)
        val jsonStr: String = gson.toJson(selectedList)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            binding.webview.evaluateJavascript("GetSelectedContactList($jsonStr);", null)
        } else {
            binding.webview.loadUrl("javascript:GetSelectedContactList($jsonStr);")
        }
    }

    fun hasContactsPermission() = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PERMISSION_GRANTED

    fun isHistoryClearPending(): Boolean {
        return historyClearPending
    }

    // A null URL becomes an empty string for both the host parse and the load. The flag is set
    // after loadUrl so the next finished page clears the history.
    fun loadUrl(url: String?) {
        pageHost = Uri.parse(url ?: "").host
        binding.webview.loadUrl(url ?: "")
        historyClearPending = true
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun setupWebView() {

        // 100 matches the 0 to 100 range that onProgressChanged reports.
        binding.webProgress.max = 100

        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The isAdded guard skips view updates when the fragment is no longer attached to
                // its activity.
                if (isAdded) {
                    binding.webProgress.visibility = View.GONE
                }
                if (isHistoryClearPending()) {
                    view.clearHistory()
                    historyClearPending = false
                }
            }

            // Returns true in every branch, so the WebView never navigates on its own. Example:
            // with pageHost "a.example.com", a link to "A.EXAMPLE.com/x" loads here, while
            // "other.example.org" goes to an ACTION_VIEW handler. When no app can handle it, the
            // exception is logged and the page stays.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val host = Uri.parse(url).host
                if (host != null && host.equals(pageHost, ignoreCase = true)) {
                    view.loadUrl(url)
                    return true
                }
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    Logger.e(e, "Refer a friend page")
                }
                return true
            }
        }

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (isAdded) {
                    binding.webProgress.progress = newProgress
                    // Any value under 100 shows the bar; reaching 100 does not hide it, only
                    // onPageFinished does.
                    if (newProgress < 100) binding.webProgress.visibility = View.VISIBLE
                }
            }
        }

        binding.webview.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            setDatabaseEnabled(true)
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
        }

        // Page scripts call native code through the name "InvestorApp"; the next three lines
        // remove the interfaces registered under those exact names.
        binding.webview.addJavascriptInterface(ReferAFriendJsInterface(this), "InvestorApp")
        binding.webview.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.webview.removeJavascriptInterface("acessibility")
        binding.webview.removeJavascriptInterface("acessibilityTraversal")

    }
    // Request code 1 ties the picker result to onActivityResult.
    fun openContactPicker() {
        val color = R.color.color_primary
        val appContext = requireContext()
        MultiContactPicker.Builder(this)
                .theme(R.style.MoslTheme_NoActionBar)
                .hideScrollbar(false)
                .showTrack(true)
                .searchIconColor(-1)
                .setChoiceMode(0)
                .handleColor(ContextCompat.getColor(appContext, color))
                .bubbleColor(ContextCompat.getColor(appContext, color))
                .bubbleTextColor(-1)
                .showPickerForResult(1)
    }

    companion object {

        /**
         * Used only for the permission request, kept apart from the picker's request code 1.
         */
        const val CONTACTS_REQUEST_CODE = 2

    }
}
