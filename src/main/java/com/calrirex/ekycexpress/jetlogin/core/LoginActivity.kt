/*
 * Hosts the login flow's fragments in one container, picks the first page from a deep link or an
 * intent extra, and copies launch extras into injected preferences and shared companion fields.
 * onCreate sets night mode before super when the "traderApp" extra is true, then binds views. On a
 * fresh start it routes through handleDeeplink; on recreation it restores the page-title map from
 * saved state instead. parseIntentExtras runs in both cases. Back presses and the toolbar back
 * button go home when navigationHelper says so, and otherwise pop the navigator.
 */
package com.calrirex.ekycexpress.jetlogin.core

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import navigator.AppTitle
import navigator.FragmentEntry
import navigator.FragmentResolver
import event.NavigationEvent
import navigator.NavigationHelper
import an0.PageHost
import navigation.FragmentNavigator
import bn.LoginBinding
import com.calrirex.app.coreui.base.BaseActivity
import com.calrirex.ekycexpress.login.R
import logging.Logger
import javax.inject.Inject
import javax.inject.Named
import usermanager.UserManager2
import vj.BooleanPref
import prefs.StringPref

class LoginActivity : BaseActivity(), PageHost {

    /**
     * Cache of page id to title. setPageTitle stores each resolved title here, so a later call
     * with a null title reuses it. The map is saved under "pageTitles" in onSaveInstanceState and
     * read back in onCreate.
     */
    private var pageTitles = hashMapOf<String, AppTitle>()

    lateinit var binding: LoginBinding
    @Inject
    lateinit var navigator: FragmentNavigator

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject lateinit var fragmentResolver: FragmentResolver

    @Inject @field:Named("checkTraderApp") lateinit var checkTraderApp: BooleanPref
    @Inject @field:Named("appsFlyerData") lateinit var appsFlyerData: StringPref
    @Inject @field:Named("fcmToken") lateinit var fcmToken: StringPref
    @Inject @field:Named("appId") lateinit var appId: StringPref

    @Inject @field:Named("prefDeeplinkUrl") lateinit var prefDeeplinkUrl: BooleanPref

    /**
     * Empty string when the "deeplinkUrl" extra is missing. Both handleDeeplink and
     * parseIntentExtras write it from the same intent.
     */
    private var deeplinkUrl: String = ""

    /**
     * These values are shared by all instances. Each parseIntentExtras call overwrites them from
     * the current intent, using an empty string for any missing extra.
     */
    companion object {
        var utmCampaign: String = ""
        var utmMedium: String = ""
        var smarkerzId: String = ""
        var utmSource: String = ""
    }


    @Inject
    lateinit var helper: UserManager2


    override fun getLayoutId(): Int {
        return R.layout.ekyc_activity_login
    }

    override fun testEnvOnly(): Boolean = true
    override fun containerId(): Int {
        return R.id.activityFrameLayout
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the night mode is already in place while the
        // activity sets itself up.
        if (intent.getBooleanExtra("traderApp", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        super.onCreate(savedInstanceState)
        binding = LoginBinding.bind(findViewById<View>(R.id.root_coordinator))
        // Only a fresh start navigates. After recreation the deep link is not handled again, and
        // only the saved titles come back.
        if (savedInstanceState == null) {
            handleDeeplink(intent)
        } else {
            pageTitles =
                savedInstanceState.getSerializable("pageTitles") as HashMap<String, AppTitle>
        }
        // This runs on recreation too, so the preferences and companion fields are rewritten from
        // the intent each time.
        parseIntentExtras()
    }

    override fun showLoader() {
        binding.loader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.loader.visibility = View.GONE
    }

    override fun setPageTitle(page: String, appTitle: AppTitle?) {
        // An explicit title wins over the cached one. If there is neither, the action bar is
        // hidden and the title cleared.
        val pageTitle = appTitle ?: pageTitles[page]
        if (pageTitle != null) {
            pageTitles[page] = pageTitle
            supportActionBar?.show()
            if (pageTitle.isSecondary()) {
                title = pageTitle.secondaryTitle
            } else {
                title = pageTitle.primaryTitle
            }
        } else {
            hideTitle()
        }
    }

    override fun hideTitle(){
        supportActionBar?.hide()
        title = ""
    }

    override fun clearPageTitles(){
        pageTitles.clear()
    }

    override fun setNavigationListener(
        listener: Function1<NavigationEvent, Unit>
    ) {
        TODO("not implemented")
    }


    fun setupToolbar(isFullScreen: Boolean, titleRes: Int, iconRes: Int) {
        // The toolbar is visible only when isFullScreen is true.
        if (!isFullScreen) binding.toolbar.root.visibility = View.GONE else binding.toolbar.root.visibility = View.VISIBLE
        val toolbar = binding.toolbar
        toolbar.secondaryView.visibility = View.GONE
        toolbar.backButton.setOnClickListener {
            // This makes the same home-or-back choice as onBackPressed, but it does not call
            // handleBackPress first.
            if (navigationHelper.shouldNavigateHome()) openFragment(FragmentEntry.home()) else navigator.goBack()
        }
    }

    fun setHeaderVisible(visible: Boolean){
        binding.ekycLoginHeaderLyt.visibility =  if (visible) View.VISIBLE else View.GONE
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {

        // navigationHelper gets the first chance. A true result means it consumed the press and
        // nothing else happens.
        if (navigationHelper.handleBackPress()) return

        if (navigationHelper.shouldNavigateHome()) {
            openFragment(FragmentEntry.home())
        } else {
            navigator.goBack()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("pageTitles", pageTitles)
    }

    override fun openFragment(fragmentEntry: FragmentEntry) {
        fragmentController().open(fragmentEntry)
    }



    override fun resolveFragment(pageId: String): Fragment? {
        return fragmentResolver.resolve(pageId)
    }

    private fun parseIntentExtras() {
        val traderApp = intent.getBooleanExtra("traderApp", false)
        val getAppsFlyerExtra: String? = intent.getStringExtra("appsFlyerData")
        val getFcmToken: String? = intent.getStringExtra("fcmToken")
        val getAppId: String? = intent.getStringExtra("appId")
        deeplinkUrl = intent.getStringExtra("deeplinkUrl") ?: ""
        utmCampaign = intent.getStringExtra("utm_campaign") ?: ""
        utmMedium = intent.getStringExtra("utm_medium") ?: ""
        smarkerzId = intent.getStringExtra("smarkerzid") ?: ""
        utmSource = intent.getStringExtra("utm_source") ?: ""


        // A missing or false extra stores false, so it overwrites any true value stored by an
        // earlier launch.
        if (traderApp) checkTraderApp.set(traderApp) else checkTraderApp.set(false)
        // A missing appsFlyerData extra leaves the stored value unchanged. Missing fcmToken and
        // appId extras are reset to "".
        if (getAppsFlyerExtra != null)  appsFlyerData.set(getAppsFlyerExtra)
        if (getFcmToken != null) fcmToken.set(getFcmToken) else fcmToken.set("")
        if (getAppId != null) appId.set(getAppId) else appId.set("")

        binding.headerText.text = ""
        binding.headerText.visibility = View.GONE

    }

    private fun handleDeeplink(intentStack: Intent) {
        // All intent extras go to the first page, with the deep-link arguments added.
        val bundle = intentStack.extras ?: Bundle.EMPTY
        deeplinkUrl = intentStack.getStringExtra("deeplinkUrl") ?: ""
        Logger.debug("DeepLink " + deeplinkUrl)

        // For example, a URL whose query has mobileno=123 and no pageid opens "jetverifymobile"
        // with arg_mobile "123" and IS_DEEPLINK true. An empty mobileno adds neither argument.
        if(deeplinkUrl.isNotEmpty()){
            prefDeeplinkUrl.set(true)
            val parsedUri = Uri.parse(deeplinkUrl)
            val mobile = parsedUri.getQueryParameter("mobileno")
            val pageId = parsedUri.getQueryParameter("pageid")
            if (!mobile.isNullOrEmpty()) {
                bundle.putString("arg_mobile", mobile)
                bundle.putBoolean("IS_DEEPLINK", true)
            }
            navigator.navigate(pageId ?: "jetverifymobile", bundle, true)
        } else {
            prefDeeplinkUrl.set(false)
            // The query parameter is "pageid", but this extra key is "pageId". Both fall back to
            // "jetverifymobile".
            val pageId = intentStack.getStringExtra("pageId") ?: "jetverifymobile"
            navigator.navigate(pageId, bundle, false)
        }
    }
}
