/*
 * Runs the intro screen: five swipeable intro pages with an auto-scrolling indicator, a login
 * button and an open-account button. On creation it checks stored campaign data, which can start
 * eKYC at once or make the screen wait for a campaign broadcast. It also shows any pending
 * app-update dialog and listens for notification and user streams. The isActive and
 * isReceiverRegistered flags let onPause and onResume unregister and re-register the campaign
 * receiver without doing either twice. When a later user change reports a login, the screen
 * finishes.
 */
package com.calrirex.mobile.appintro

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import appupdate.AppUpdateInfo
import appupdate.AppUpdateInfoProvider
import com.google.android.material.snackbar.Snackbar
import com.calrirex.app.coreui.base.LeanBaseActivity
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.fcm.FcmListenerService
import androidx.appcompat.app.AlertDialog
import ekyc.CampaignData
import ekyc.EkycHelper
import io.reactivex.rxkotlin.addTo
import events.UserEvent
import intro.IntroPageItem
import com.google.gson.Gson
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import logging.Logger
import notification.NotificationEvent
import repository.NotificationRepository
import text.StringUtils
import user.UserManager
import util.AppUtils
import viewbinding.ActivityAppIntroBinding
import javax.inject.Inject

class AppIntroActivity : LeanBaseActivity() {
    private lateinit var binding: ActivityAppIntroBinding

    @Inject
    lateinit var ekycHelper: EkycHelper

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var appUpdateInfoProvider: AppUpdateInfoProvider

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var preLogin: UserManager

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var userManager: UserManager

    /**
     * Shared by setupIntroPages, which fills it, and onResume, which passes its item count to the
     * indicator's auto-scroll.
     */
    val pagerAdapter by lazy { GroupAdapter<GroupieViewHolder>()}
    /**
     * Read from preferences on every access, so a value saved later is seen by the next campaign
     * check. A missing key gives an empty string.
     */
    val campaignData
        get() = preferences.getString("PREF_CAMPAIGN_DATA", "") ?: ""


    /**
     * Set to true once checkCampaignAndRegister decides to wait for campaign data. The receiver
     * acts only while it is true, and onResume re-registers only then.
     */
    private var isActive = false
    /**
     * Tracks whether the receiver is registered right now, so onPause only unregisters a
     * registered receiver and onResume never registers it twice.
     */
    private var isReceiverRegistered = false
    private var campaignReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "appIntroActivityFilter") {
                // The campaign check runs again only for this action, with the updateDataAppFlyer
                // extra set to true.
                if (intent.getBooleanExtra("updateDataAppFlyer", false) && isActive) {
                    checkCampaignAndRegister()
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled and has only the positive button, so the only way out is
     * through openAppOrStore.
     */
    private fun showUpdateDialog(updateInfo: AppUpdateInfo) {
        AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_title)
            .setMessage(updateInfo.message)
            .setCancelable(false)
            .setPositiveButton("Update Now") { _, _ ->
                openAppOrStore(updateInfo)
            }.show()
            .setCanceledOnTouchOutside(false)
    }

    fun openAppOrStore(updateInfo: AppUpdateInfo) {
        // Open the target app when it is installed, otherwise open the update URL
        val appPackageName = updateInfo.packageName.toString()
        val launchIntent: Intent? = packageManager.getLaunchIntentForPackage(appPackageName)
        // All three checks must pass. If the target package is this app's own package, the update
        // URL is opened even though the app is installed.
        if (AppUtils.isAppInstalled(this, appPackageName) && launchIntent != null && appPackageName != packageName) {
            startActivity(launchIntent)
        } else {
            val webPackageUri = Uri.parse(updateInfo.updateUrl)
            AppUtils.openUri(this, webPackageUri)
        }
        // Runs after either branch, so the update counts as handled whether an app or a URL was
        // opened.
        appUpdateInfoProvider.markHandled()
    }

    private fun openLoginScreen() {
        Intent(this, MOSLCommonActivity::class.java)
            .apply { putExtra("pageId", "LoginBase") }
            .also { startActivity(it) }
    }

    private fun onEvent(response: NotificationEvent) {
        val ekycDeepLink = response.data.getString("deepLinkUrl", "")
        val category = response.data.getString("category", "")
        // Both keys default to empty strings. The snackbar appears only for a non-empty message in
        // the EKYC category, and it stays for 10000 ms.
        if (response.message.isNotEmpty() && category == "EKYC")
            Snackbar.make(binding.rootLayout, StringUtils.format(response.message), 10000)
                .setAction(R.string.app_button_label_view) {
                    // The action clears the notifications before it hands the deep link, which may
                    // be empty, to ekycHelper.
                    FcmListenerService.clearNotifications(this@AppIntroActivity)
                    ekycHelper.openDeepLink(ekycDeepLink)
                }.show()
    }
    private fun subscribeToEvents() {
        notificationRepository.stream()
            .map {
                // The stream must emit only NotificationEvent values, because the cast throws
                // ClassCastException for any other type. Results are observed on the main thread
                // because onEvent touches views.
                it as NotificationEvent
            }
            .observeOn(schedulers.main)
            .subscribe(this::onEvent)
            .addTo(disposables)

        userManager.onUserChange()
            .skip(1)
            .subscribe {
                if (it is UserEvent.LoggedIn && userManager.isLoggedIn()) {
                    Logger.info("User Has Logged In")
                    finish()
                }
            }.addTo(disposables)
    }


    private fun bindClickListeners() {
        binding.loginButton.setOnClickListener {
            openLoginScreen()
        }

        binding.openAccountButton.setOnClickListener {
            ekycHelper.startEkyc()
        }
    }

    private fun checkCampaignAndRegister() {
        // Gson returns null for an empty string, so with no stored data campaignDetail is null,
        // both early returns are skipped, and the receiver is registered to wait.
        val campaignDetail = gson.fromJson(campaignData, CampaignData::class.java)

        val campaignId = campaignDetail?.campaignId()

        // With a non-null id the method always returns without registering. For example, an id of
        // "0" or an empty id does nothing, and any other id starts eKYC only if the campaign is
        // enabled.
        if (campaignDetail != null && campaignId != null) {
            if (campaignId.isNotEmpty() && campaignId != "0") {
                if (campaignDetail.isEnabled())
                    ekycHelper.startEkyc()
            }
            return
        }

        // With no id, a campaign that is present but disabled also ends here without waiting for
        // updates.
        if (campaignDetail != null && !campaignDetail.isEnabled())
            return

        // Listen for campaign data updates
        registerReceiver(campaignReceiver, IntentFilter("appIntroActivityFilter"))
        isReceiverRegistered = true
        isActive = true

    }

    private fun adjustPagerHeight() {
        val startTime = System.currentTimeMillis()
        val params = binding.viewPager.layoutParams as ConstraintLayout.LayoutParams
        val displayMetrics = resources.displayMetrics

        val deviceHeight = displayMetrics.heightPixels / displayMetrics.density
        val deviceWidth = displayMetrics.widthPixels / displayMetrics.density
        // The ratio is in dp, and toInt() drops the fraction. A 800x360 dp screen gives 2.22, so
        // case 2 applies and the height is 0.9. A 640x360 screen gives 1.78, so case 1 applies and
        // the height is 0.85. A landscape screen gives 0 and takes the else branch.
        val heightWidthRatio = deviceHeight / deviceWidth
        Logger.debug("Device height width ratio = $heightWidthRatio")
        // Pager size depends on the screen's aspect ratio
        when (heightWidthRatio.toInt()) {
            1 -> {
                params.matchConstraintPercentHeight = 0.85f
                Logger.debug("==> 1")
            }
            2 -> {
                params.matchConstraintPercentHeight = 0.9f
                Logger.debug("==> 2")
            }
            else -> {
                params.matchConstraintPercentHeight = 0.9f
                Logger.debug("==> 3")
            }
        }

        val endTime = System.currentTimeMillis()
        Logger.debug("Total time taken is = ${endTime - startTime}")
    }

    private fun setupIntroPages() {
        adjustPagerHeight()
        listOf(
            AppIntroModel(R.drawable.intro_one,
                "Just 1 App &\nSo Many Solutions!",
                "Equity or MF, Options or Commodities,\nchoose your pick NOW!",
                "So Many Solutions!"),
            AppIntroModel(R.drawable.intro_two,
                "35 Years\nof Expertise",
                "Be it Intraday or Investments,\nmake only smart decisions!",
                "35 Years"),
            AppIntroModel(R.drawable.intro_three,
                "Don’t Worry About\nFunds Any more!",
                "Get upto 4x leverage & never miss a\ngood opportunity with MTF",
                "Funds Any more!"),
            AppIntroModel(R.drawable.intro_four,
                "IPO Advance\nBooking Now Open!",
                "Track and Pre-Apply all upcoming\nIPOs before they open!",
                "IPO Advance\nBooking"),
            AppIntroModel(R.drawable.intro_five,
                "Simplified\nOptions Trading",
                "Start trading with as low as ₹10K\nwith our Beginner Strategy!",
                "Options Trading"),
        ).map {
            // Each model is wrapped in an IntroPageItem and added in list order, which is the
            // swipe order.
            pagerAdapter.add(IntroPageItem(it))
        }

        pagerAdapter.also {
            with(binding.viewPager) {
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                adapter = it
            }

            binding.pageIndicator.apply {
                // Linked after the adapter is set, so the indicator sees all five pages.
                setViewPager(binding.viewPager)
            }
        }

        // A null result shows no dialog. When there is an update, the dialog opens over the
        // finished pager.
        appUpdateInfoProvider.pendingUpdate()?.let { showUpdateDialog(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The activity finishes only when request 2001 comes back with a result other than 2002 or
        // 5002 while the user is not logged in.
        if (requestCode == 2001
            && resultCode != 2002
            && resultCode != 5002
            && !preLogin.isLoggedIn()
        ) {
            finish()
        }
        // This check ignores requestCode and runs separately from the one above, so both can
        // happen on the same result.
        if (resultCode == 3002) {
            Intent(this, CommonActivity::class.java).apply {
                putExtra("isLoggedIn", true)
            }.also {
                startActivity(it)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds to the view that already exists with id clIntro instead of inflating one. It must
        // come first, because every step below uses binding.
        binding = ActivityAppIntroBinding.bind(findViewById(R.id.clIntro))
        checkCampaignAndRegister()
        setupIntroPages()
        bindClickListeners()
        subscribeToEvents()
        Logger.debug("Splash activity AppIntro Oncreate")
    }

    override fun onPause() {
        super.onPause()
        // isActive is left as it is, so onResume registers the receiver again after a pause.
        if (isReceiverRegistered)
            unregisterReceiver(campaignReceiver)
        isReceiverRegistered = false
        // Auto-scroll stops on every pause and is started again in onResume.
        binding.pageIndicator.stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        if (isActive && !isReceiverRegistered) {
            registerReceiver(campaignReceiver, IntentFilter("appIntroActivityFilter"))
            isReceiverRegistered = true
        }
        // The item count is five once setupIntroPages has run in onCreate.
        binding.pageIndicator.startAutoScroll(pagerAdapter.itemCount)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_intro
    }

    companion object
}
