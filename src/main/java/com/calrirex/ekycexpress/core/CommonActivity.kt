/*
 * Hosts the eKYC screens in one container. Page ids become fragments through fragmentResolver, and
 * navigation runs through navigationHelper and screenNavigator. The activity keeps a title per
 * page, saves it across recreation, and sends results from the activities it starts into three
 * event subjects. The back press tries the drawer, the loader, the navigation helper, the previous
 * screen and then the exit dialog, stopping at the first that applies. setupToolbar shows the step
 * progress bar and sets what the toolbar's back button does.
 */
package com.calrirex.ekycexpress.core

import aadhaar.AadharEvent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import callbacks.ActivityCallbacks
import com.example.digilockersample.ui.WebViewActivity
import com.calrirex.app.coreui.base.BaseActivity
import com.calrirex.ekycexpress.R
import com.calrirex.jetapp.JetExitDialog
import databinding.FundamentalSection
import drawables.ProgressDrawableHelper
import drishti.DrishtiEventData
import kyc.KycEventData
import lifecycle.LifecycleHelper
import logging.Logger
import navigation.ActivityNavHelper
import navigator.AppTitle
import navigator.FragmentEntry
import navigator.FragmentHost
import navigator.FragmentListener
import navigator.FragmentResolver
import navigator.NavigationHelper
import preferences.PreferenceString
import screen.ScreenNavigator
import session.AccessHelper
import user.SessionHelper
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import usermanager.UserManager2

class CommonActivity : BaseActivity(), FragmentHost, ActivityCallbacks {

    /**
     * Bound in onCreate, so any method that touches binding before then throws on the
     * uninitialised lateinit.
     */
    lateinit var binding: FundamentalSection

    @Inject lateinit var fragmentResolver: FragmentResolver
    @Inject lateinit var activityNavHelper: ActivityNavHelper
    @Inject lateinit var navigationHelper: NavigationHelper
    @Inject lateinit var screenNavigator: ScreenNavigator
    lateinit var sessionHelper: SessionHelper
    lateinit var pageIdStream: PreferenceString<String>
    lateinit var lifecycleHelper: LifecycleHelper
    @Inject lateinit var userManager: UserManager2
    lateinit var accessHelper: AccessHelper

    private var viewCache: MutableMap<Int, View?> = mutableMapOf()
    private var pageTitles = hashMapOf<String, AppTitle>()
    /**
     * Gets a request 9999 result when the user is logged in at the moment the result arrives.
     */
    val drishtiEvents = DrishtiEventData.createSubject()
    /**
     * Gets the same request 9999 result when the user is not logged in.
     */
    val kycEvents = KycEventData.createSubject()
    /**
     * Gets a BackDeleteEvent for a successful request 3010.
     */
    val accessEvents = AadharEvent.createSubject()

    private val flutterEngineId = "flutter_engine"
    private val channelName = "ai.nxt/digilocker"

    /**
     * Opening is handed to fragmentController(), and this class keeps no entry list of its own.
     */
    override fun addFragmentEntry(fragmentEntry: FragmentEntry) {
        fragmentController().open(fragmentEntry)
    }

    override fun clearPageTitles() {
        pageTitles.clear()
    }

    /**
     * The loader is the fundTransferPublishSubject view; onBackPressed also hides it, taking up
     * that press.
     */
    override fun showLoader() {
        binding.fundTransferPublishSubject.visibility = View.VISIBLE
    }

    fun openWebView() {
        val intent = Intent(this, WebViewActivity::class.java)
        // The request id is the current time in milliseconds as text, so two launches in the same
        // millisecond share an id.
        val requestId = System.currentTimeMillis().toString()
        intent.putExtra("X_API_KEY", "YOUR_X_API_KEY")
        intent.putExtra("KEY", "YOUR_KEY")
        intent.putExtra("request_id", requestId)


        // Request code 3010 is matched in onActivityResult, which only acts on RESULT_OK.
        startActivityForResult(intent, 3010)

    }

    override fun hideLoader() {
        binding.fundTransferPublishSubject.visibility = View.GONE
    }

    override fun setFragmentListener(listener: (FragmentListener) -> Unit) {

    }

    /**
     * May return null when the resolver knows no fragment for pageId.
     */
    override fun createFragment(pageId: String): Fragment? {
        return fragmentResolver.resolve(pageId)
    }

    override fun setPageTitle(page: String, title: AppTitle?) {
        Logger.debug("ActionBarNew Set Title for %s, to %s", page, title)
        // A given title wins, then the one already stored, then DEFAULT. For a new page with a
        // null title, DEFAULT is stored; a later null call keeps whatever was stored before.
        val theTitle = title ?: pageTitles[page] ?: AppTitle.DEFAULT
        pageTitles[page] = theTitle
    }

    override fun getLayoutId(): Int {
        return R.layout.ekyc_activity_commonbase
    }

    override fun containerId(): Int {
        return R.id.activityFrameLayout
    }

    override fun setupViews() {
    }

    fun setCardViewVisible(visible: Boolean) {
        // Switches detailItems, which is a different view from the cardView that onCreate hides.
        binding.detailItems.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code passes here; only a null Intent is dropped, and a missing "result" extra
        // is sent on as "".
        if (requestCode == 9999) {
            val result = data?.getStringExtra("result")
            if (data != null) {
                if (userManager.isLoggedIn()) {
                    drishtiEvents.onNext(DrishtiEventData.Result(result ?: ""))
                } else {
                    kycEvents.onNext(KycEventData.Result(result ?: ""))
                }
            }
        } else if (requestCode == 3010 && resultCode == Activity.RESULT_OK) {
            // A null or empty "accessRequest_id" sends no event.
            val requestId = data?.getStringExtra("accessRequest_id")
            if (requestId != null && requestId.isNotEmpty()) {
                accessEvents.onNext(AadharEvent.BackDeleteEvent(requestId))
            }
        }

    }

    override fun onPageChanged(page: Int) {


    }


    override fun onBackPressed() {

        // Each check below consumes the press and stops there, so an open drawer or a visible
        // loader shields navigation.
        if (binding.instrumentManager.isDrawerOpen(Gravity.START)) {
            binding.instrumentManager.closeDrawers()
            return
        }
        if (binding.fundTransferPublishSubject.visibility == View.VISIBLE) {
            binding.fundTransferPublishSubject.visibility = View.GONE
            return
        }
        // The navigation helper gets the first chance, before the generic go-back or exit.
        if (navigationHelper.handleBackPress()) {
            return
        }
        if (navigationHelper.canGoBack()) {
            screenNavigator.goBack()
        } else {
            showExitDialog()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setupViews and anything else that reads binding.
        binding = FundamentalSection.bind(findViewById(R.id.drawerLayout))
        binding.cardView.visibility = View.GONE

        setupViews()
        // The launching intent is only handled on a fresh start; on recreation the titles are read
        // back instead.
        if (savedInstanceState == null) {
            activityNavHelper.handleIntent(intent)
        } else {
            // The key matches the one written in onSaveInstanceState, and the cast is unchecked.
            pageTitles =
                savedInstanceState.getSerializable("pageTitles") as HashMap<String, AppTitle>

        }

        // Get package name
        val packageName = this.packageName

        // Get the PackageManager
        val pm = packageManager

        // Get the launcher intent using the package name
        val pkgAppsIntent = pm.getLaunchIntentForPackage(packageName)

        // Class name of the launcher component, or null when there is none
        val launcherClassName = pkgAppsIntent?.component?.className

        // The launcher class name is null when the package has no launch intent.
        Logger.info("Package Name: $launcherClassName")


    }

    override fun onDestroy() {
        super.onDestroy()
        pageTitles.clear()
        // Runs on every destroy, including a recreation after a configuration change.
        CacheCleaner.clear()
    }

    fun onTorvenorKycFailure(documentId: String, messageResponse: String) {
        try {
            // A null current fragment means nothing is forwarded. A fragment that is not a
            // CommonFragment throws ClassCastException, which is caught and printed.
            val fragment = navigationHelper.currentFragment()
            if (fragment != null) {
                (fragment as CommonFragment).postTorvenorKycFailure(documentId, messageResponse)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun onTorvenorKycSuccess(documentId: String, messageResponse: String) {
        try {
            // Same routing as the failure path, ending in postTorvenorKycSuccess.
            val fragment = navigationHelper.currentFragment()
            if (fragment != null) {
                (fragment as CommonFragment).postTorvenorKycSuccess(documentId, messageResponse)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent goes through the same handler as the fresh start in onCreate.
        activityNavHelper.handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the key that onCreate reads back.
        outState.putSerializable("pageTitles", pageTitles)
    }

    fun showExitDialog() {
        val dialog: JetExitDialog = JetExitDialog()

        // Each call builds a new dialog with a new subject.
        dialog.setDialogData(PublishSubject.create(), "Exit")
        dialog.show(supportFragmentManager, "exit")
    }

    /** The older steps' notices: [title] and [message] with an OK button. */
    fun showAlertDialog(cancelable: Boolean, title: String, message: String) {
        androidx.appcompat.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show()
    }

    /** The older steps' toolbar: no progress bar, and the lead's name and mobile as the title when asked. */
    fun setupToolbarDefaults(showUserNameAndMobile: Boolean, userName: String, mobileNo: String) {
        // barProgress 1 animates from 0 to 1 out of the default maximum of 6.
        setupToolbar(showProgressBar = false, barProgress = 1)
        // Empty parts are dropped: "N" and "M" give "N · M", "N" and "" give "N", and two empty
        // strings give an empty title.
        if (showUserNameAndMobile) title = listOf(userName, mobileNo).filter { it.isNotEmpty() }.joinToString(" · ")
    }

    fun setupToolbar(
        showProgressBar: Boolean,
        barProgress: Int,
        lastBarProgress: Int = 6,
        pageId: String = "",
        isSameUcc: Boolean = false,
        showPreviousBackButton: Boolean = false
    ) {
        // With neither flag set, only the bar is hidden and the root keeps its visibility. With
        // only the back flag, the bar is hidden and the root, with the back button, shown.
        // Otherwise both are shown.
        if (!showProgressBar && !showPreviousBackButton) {
            binding.uiEventSubjects.progressBar.visibility = View.GONE
        } else if (!showProgressBar && showPreviousBackButton) {
            binding.uiEventSubjects.root.visibility = View.VISIBLE
            binding.uiEventSubjects.progressBar.visibility = View.GONE
        } else {
            binding.uiEventSubjects.root.visibility = View.VISIBLE
            binding.uiEventSubjects.progressBar.visibility = View.VISIBLE
        }

        // Set up progress bar
        binding.uiEventSubjects.apply {
            progressBar.progressDrawable = ProgressDrawableHelper.create(
                this@CommonActivity
            )
            // Progress is animated one step up. For barProgress 3 out of lastBarProgress 6 it goes from 2 to 3.
            progressBar.max = lastBarProgress
            progressBar.animateProgress(1000, barProgress - 1, barProgress)

            // Set up the back button click behavior
            legItems.setOnClickListener {
                // The back flag is checked first, so with both it and a pageId set the button goes
                // back. If going back is not possible, the click does nothing.
                when {
                    showPreviousBackButton -> {
                        // Navigate to the previous screen
                        if (navigationHelper.canGoBack()) {
                            screenNavigator.goBack()
                        }
                    }

                    // Used only when the back flag is off. A call from setupToolbarDefaults has
                    // neither set, so the click shows the exit dialog.
                    pageId.isNotEmpty() -> {
                        // Navigate to the specified page
                        screenNavigator.navigateTo(pageId, false, isSameUcc)
                    }

                    else -> {
                        showExitDialog()
                    }
                }
            }
        }
    }

    override val isBackEnabled: Boolean
        get() = true

    companion object {

    }
}
