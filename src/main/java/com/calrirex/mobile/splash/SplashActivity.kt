/*
 * Runs the app's launch sequence. Once per start it asks for the phone-state permission, then
 * checks network, root status and mock location before initializing. After an app-update check it
 * loads the app version, retrying across a stored base-URL flag on timeouts or unknown hosts, and
 * then shows the update dialog, shows the intro, or routes a logged-in user through silent login,
 * guest-token expiry or straight to home. A PublishSubject carries the chosen user to a menu fetch
 * whose result is saved. Rx subscriptions are added to the disposables collection, and deep-link
 * query values are written to shared preferences.
 */
package com.calrirex.mobile.splash

import alert.showAlertDialog
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import appinit.AppVersion
import appinit.InitRepository
import auth.PasswordState
import com.calrirex.app.coreui.base.LeanBaseActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import databinding.SplashBinding
import dialog.showConfirmDialog
import logging.ErrorLogger
import errors.ErrorMapper
import errorreport.ErrorReport
import com.calrirex.app.core.exception.ServiceFailureException
import feedback.FeedbackRepository
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import locale.LocaleHelper
import location.GeoUtils
import logging.Logger
import login.LoginRepository
import menu.MenuDataSourceRepository
import prefs.LocationLoggedPref
import prefs.SharedPrefInt
import prefs.StringPref
import retrofit2.HttpException
import schedulers.RxSchedulers
import security.RootChecker
import session.SessionErrors
import settings.AppSettings
import uistate.UiState
import update.AppUpdateDialogs
import update.AppUpdateHelper
import user.User
import user.UserManager
import utils.PermissionUtils

/**
 * Responsible for startup Initialization
 * Responsible for Init API call and Login API call.
 * Responsible for route use to either of pages - App Intro, Login or DashBoard
 */
class SplashActivity : LeanBaseActivity() {

    @Inject
    lateinit var initRepository: InitRepository
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var loginRepository: LoginRepository
    @Inject
    lateinit var feedbackRepository: FeedbackRepository
    @Inject
    lateinit var appUpdateHelper: AppUpdateHelper
    @Inject
    lateinit var preferences: SharedPreferences
    @Inject
    lateinit var errorLogger: ErrorLogger
    @Inject
    lateinit var isLocationLogged: LocationLoggedPref
    /**
     * Deleted when silent login reports an expired or reset-required password.
     */
    @Inject
    lateinit var appShortCutId: StringPref
    @Inject
    lateinit var secondaryShortCutId: StringPref

    @Inject
    lateinit var appSettings: AppSettings
    @Inject
    lateinit var menuDataSourceRepository: MenuDataSourceRepository

    /**
     * When non-null, its data replaces the launch intent's data in openHome and openLogin, and its
     * presence makes showAppIntro open home instead of the intro.
     */
    @VisibleForTesting
    var pendingIntent: Intent? = null
    lateinit var binding: SplashBinding
    /**
     * Each user emitted here starts a menu fetch in observeMenus, and switchMap drops an earlier
     * fetch still running. A PublishSubject only delivers to current subscribers, so observeMenus
     * must subscribe before routeUser emits, which the asynchronous init result ensures.
     */
    val menuSubject: PublishSubject<User> = PublishSubject.create()
    /**
     * Counts init attempts for the base-URL fallback in renderInitApp. It starts at 1 and grows by
     * one per retry.
     */
    var urlAttemptCount=1
    /**
     * Stops onStart from repeating the checks and subscriptions when the activity returns to the
     * foreground. It is reset only by the update dialog's negative action.
     */
    private var startupStarted = false

    override fun isLoginRequired() = false

    override fun getLayoutId() = R.layout.activity_splash_screen

    /**
     * Wrapping the base context before super lets resources loaded by this activity use the locale
     * chosen by LocaleHelper.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.wrap(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds to the already inflated layout, so setLoadingVisible must not run before onCreate.
        binding = SplashBinding.bind(findViewById(R.id.splash_root))
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingIntent = null
        intent.data = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray
    ) {
        // The grant result and request code are not inspected, so startup continues even if the
        // permission was denied.
        performStartupChecks()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        if (startupStarted) return
        startupStarted = true
        // Runtime permission requests exist only from API 23. Earlier versions grant the
        // permission at install, so checks start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The answer arrives in onRequestPermissionsResult, which continues with
                // performStartupChecks.
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1002)
            } else {
                // Permission has already been granted
                performStartupChecks()
            }
        } else {
            performStartupChecks()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun performStartupChecks() {
        // Only the first failing check, in the order network, root, mock location, shows its
        // dialog, and startup stops there. Initialization starts only when all of them pass.
        when {
            !PermissionUtils.isNetworkAvailable(this) -> showNoNetworkDialog()
            // The root check is skipped when RootChecker reports it disabled. A rooted device is
            // logged and then leads to an exit alert.
            !RootChecker.isRootCheckDisabled() && RootChecker.isRooted(applicationContext.packageManager) -> {
                errorLogger.log(ErrorReport("applaunch", "", "Device is rooted"))
                showRootedDeviceAlert()
            }
            userManager.isMockLocationCheckEnabled() && GeoUtils.isMockLocationOn(this) -> {
                val message = getString(R.string.error_mock_location)
                // The alert cannot be cancelled. Only the positive action finishes; the other
                // action leaves startup halted.
                showAlertDialog(
                    message,
                    cancelable = false,
                    onActionClick = { isPositive ->
                        if (isPositive)
                            finish()
                    }
                )
            }
            else -> {
                // When the update helper requires a data reset, login state, the app's preference
                // files and the injected preferences are cleared before init reads anything.
                appUpdateHelper.takeIf {
                    it.isDataResetRequired()
                }?.also {
                    loginRepository.resetLogin()
                    clearSharedPrefs()
                    preferences.edit().clear().apply()
                }
                errorLogger.initialize()
                // observeMenus subscribes right after initApp starts. The user is emitted only
                // after the asynchronous version result arrives, so no emission is missed.
                initApp()
                observeMenus()
            }
        }
    }

    /**
     * Deletes each file in the app's shared_prefs directory whose name contains the package
     * string, ignoring case. For example, "COM.CALRIREX.MOBILE_prefs.xml" is removed and
     * "other.xml" is kept. A null listing becomes an empty array, so nothing is deleted.
     */
    fun clearSharedPrefs() {
        val sharedPreferencesPath = File(applicationInfo.dataDir, "shared_prefs")
        if (sharedPreferencesPath.exists() &&
            sharedPreferencesPath.isDirectory &&
            sharedPreferencesPath.name == "shared_prefs") {
            val files = sharedPreferencesPath.listFiles() ?: emptyArray()
            files.forEach {

                if (it.name.contains("com.calrirex.mobile",true))
                {
                    Logger.info("File : ${it.name} deleted")
                    // The deletion result is not checked; the log line above is written whether or
                    // not it succeeds.
                    it.deleteRecursively()
                }

            }
        }
    }



    /**
     * renderInitApp calls this again on each base-URL retry, so saving feedback, resetting the
     * location flag and reading dynamic links also repeat on every attempt.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun initApp() {
        // save pending feedback
        saveFeedback()

        resetLocationLogged()

        // Process Deep link data
        handleDynamicLinks()
        Logger.debug("TimeStamp=> ${System.currentTimeMillis()}")
        // Each update-check emission first runs initRepository.initialize and then switches to the
        // version fetch. switchMap abandons a fetch still in flight when a newer emission arrives,
        // and every UiState goes to renderInitApp.
        val disposable = appUpdateHelper.onAppUpdateChecked()
            .doOnNext { initRepository.initialize() }
            .switchMap {
                initRepository.getAppVersion()
                    .toObservable()
                    .compose(RxSchedulers.applySchedulers())
            }
            .subscribe(::renderInitApp)
        disposable.addTo(disposables)
    }

    fun resetLocationLogged() {
        isLocationLogged.set(false)
    }

    fun observeMenus() {
        // The menu request uses the emitted user's type string, key and group together with the
        // current filter setting.
        val disposable = menuSubject.switchMap {
            menuDataSourceRepository.getMenus(
                it.userType.getUserTypeString(), userManager.isMenuFilterEnabled(),
                it.details.menuKey, it.details.menuGroup
            )
                .compose(RxSchedulers.applySchedulers())
        }.subscribe {
            // Loading and error states are ignored, so the stored menus change only on success.
            if (it is UiState.SuccessState) {
                val appMenus = it.data
                menuDataSourceRepository.saveMenus(appMenus)
            }
        }
        disposable.addTo(disposables)
    }


    /**
     * Network failures retry based on the stored isPrimaryBaseUrlWorking flag, which defaults to
     * true. Starting true: the first failure stores false and the count becomes 2; a second
     * failure hits the final branch and the app exits. Starting false: the first failure stores
     * true (count 2), the second stores false (count 3), and the third exits. Stored false with
     * count 1 therefore allows three attempts instead of two.
     */
    fun renderInitApp(uiModel: UiState<AppVersion>) {
        setLoadingVisible(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            val e = uiModel.error
            val isSocketTimeoutException = e is SocketTimeoutException
            if (isSocketTimeoutException || e is UnknownHostException) {

                val msg = if (isSocketTimeoutException) "Socket timeout primary url" else "Primary url not functioning"
                errorLogger.log(ErrorReport("applaunch", "", msg))

                val isPrimaryBaseUrlWorking = preferences.getBoolean("isPrimaryBaseUrlWorking",true)
                if (isPrimaryBaseUrlWorking)
                {
                    val editor = preferences.edit()
                    editor.putBoolean("isPrimaryBaseUrlWorking",false)
                    editor.apply()
                    urlAttemptCount+=1
                    initApp()
                }
                else if (!isPrimaryBaseUrlWorking && urlAttemptCount==1){
                    val editor = preferences.edit()
                    editor.putBoolean("isPrimaryBaseUrlWorking",true)
                    editor.apply()
                    urlAttemptCount+=1
                    initApp()
                }
                else
                {
                    Logger.info("Called $urlAttemptCount")
                    val errorMessage = ErrorMapper.toAppError(e).getMessage(this)
                    showErrorAndExit(errorMessage)
                }
            } else {
                // Any other error is logged and exits at once without a retry.
                errorLogger.log(ErrorReport("applaunch", "", "Socket timeout exception Secondary Url also not functioning"))
                val errorMessage = ErrorMapper.toAppError(e).getMessage(this)
                showErrorAndExit(errorMessage)

            }
        }
        if (uiModel is UiState.SuccessState) {

            val appVersion = uiModel.data

            // The result is compared by equality with AppVersion.noUpdate(). A match means no
            // update is offered and routing continues.
            if (appVersion == AppVersion.noUpdate()) {
                if (userManager.isLoggedIn()) {
                    routeUser()
                } else {
                    showAppIntro()
                }
            } else {
                errorLogger.log(ErrorReport("applaunch", "", "Update App Dialog is triggered"))
                // Records the mandatory version code under "appVersionCodeMANDATORY", or 0 for an
                // optional update, so the stored value always reflects the latest dialog.
                val sharedPrefIntForMAndatory  = SharedPrefInt(preferences, "appVersionCodeMANDATORY",0)
                if (appVersion.isMandatory)
                    sharedPrefIntForMAndatory.set(appVersion.versionCode)
                else
                    sharedPrefIntForMAndatory.set(0)

                // The positive action continues routing exactly as in the no-update case.
                AppUpdateDialogs.show(this, appVersion) { isPositive ->
                    if (isPositive) {
                        if (userManager.isLoggedIn()) {
                            routeUser()
                        } else {
                            showAppIntro()
                        }
                    } else {
                        // The update page was opened; back from it, onStart runs the checks again.
                        startupStarted = false
                    }
                }
            }
        }
        Logger.debug("TimeStamp=> ${System.currentTimeMillis()}")

    }

    /**
     * Does nothing when a user is still logged in. With a pending intent, the link is opened in
     * home instead of the intro.
     */
    fun showAppIntro() {
        if (!userManager.isLoggedIn()) {
            if(pendingIntent ==null){
                startActivity(Intent(this, AppIntroActivity::class.java))
                finish()
            }else {
                openHome()
            }
        }
    }

    // Handles Login loginResult
    fun handleLoginResult(result: UiState<PasswordState>) {
        setLoadingVisible(result.loading)
        if (result is UiState.SuccessState) {
            val passwordState = result.data
            // Either flag forces a logout into the login screen after a non-cancelable alert, and
            // the stored shortcut id is removed first.
            if (passwordState.isExpired || passwordState.isResetRequired) {
                appShortCutId.delete()
                showAlert("Your password has expired. Please login and reset the password.", false) {
                    logoutAndOpenLogin()
                }
            } else
            {
                openHome()

            }
        }
        if (result is UiState.ErrorState) {
            val err = result.error
            // An HTTP 401 or the session-expired service error logs out to the intro. Other
            // service failures are logged and passed to handleLoginError, and any remaining error
            // shows its mapped message and exits.
            if (err is HttpException && err.code() == 401) {
                logoutAndShowIntro()
            } else if (err is ServiceFailureException) {
                if (err == SessionErrors.expired) {
                    logoutAndShowIntro()
                } else {
                    errorLogger.log(ErrorReport("applaunch", "Login/Authorize", err.errorMessage))
                    handleLoginError(err)
                }
            } else {
                showErrorAndExit(ErrorMapper.toAppError(err).getMessage(this))
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
     */
    fun setLoadingVisible(Flag: Boolean) {
        if (Flag) {
            binding.loadingView.visibility = View.VISIBLE
        } else {
            binding.loadingView.visibility = View.GONE
        }
    }

    /**
     * Uploads the pending error log if one exists. It is cleared only on success, so a failed
     * upload stays pending for the next initApp.
     */
    fun saveFeedback(){
        errorLogger.getPendingLog() ?.let {
            val disposable = feedbackRepository.saveErrorLog(it)
                .compose(RxSchedulers.applySchedulers())
                .subscribe {
                    when (it) {
                        is UiState.SuccessState -> {
                            errorLogger.clearPendingLog()
                        }
                        is UiState.ErrorState -> {
                            //do nothing
                        }
                    }
                }
            disposable.addTo(disposables)

        }
    }

    /**
     * The branches are tried in order: customers who can log in silently re-authenticate, guests
     * with an expired token are logged out, and everyone else has their menus requested and goes
     * home.
     */
    fun routeUser() {
        when {
            userManager.getUserType().isCustomer() && loginRepository.canSilentLogin() -> {
                val disposable = loginRepository.silentLogin()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe { handleLoginResult(it) }
                disposable.addTo(disposables)
            }

            userManager.getUserType().isGuest() && loginRepository.isGuestTokenExpired() -> {
                errorLogger.log(ErrorReport("applaunch", "", "Token is expired"))
                logoutAndShowIntro()
            }
            else -> {
                // The user is emitted before openHome finishes this activity, so the menu fetch
                // starts before navigation.
                menuSubject.onNext(userManager.getUser())

                openHome()
            }
        }
    }


    /**
     * Results are observed on the main thread because openLogin starts an activity and finishes
     * this one.
     */
    fun logoutAndOpenLogin() {
        val disposable = loginRepository.logoutUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::openLogin)
        disposable.addTo(disposables)
    }

    fun logoutAndShowIntro() {
        val disposable = loginRepository.logoutUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showAppIntro)
        disposable.addTo(disposables)

    }


    fun handleLoginError(exception: ServiceFailureException) {
        // Codes starting with "ER" log out to the intro after the alert; any other code just
        // closes the app.
        if (exception.code.startsWith("ER")) {

            showAlert(exception.errorMessage, false) {
                logoutAndShowIntro()
            }
        } else {
            showAlert(exception.errorMessage, false) {
                finish()
            }
        }
    }

    /**
     * The positive action reruns all startup checks, so regaining the network resumes startup; the
     * negative action closes the app.
     */
    fun showNoNetworkDialog() {
        showConfirmDialog(
            R.string.app_text_alert_no_network_alert,
            false,
            positiveLabel = R.string.app_text_alert_check_network,
            negativeLabel = R.string.app_text_alert_exit_app,
            onActionClick = { isPositive ->
                if (isPositive)
                    performStartupChecks()
                else
                    finish()
            }
        )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun showRootedDeviceAlert() {
        val message = getString(R.string.app_text_alert_rooted_device)
        showAlert(message, false, R.string.app_text_alert_exit_app) {
            finish()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun showErrorAndExit(errorMessage: String) {
        showAlert(errorMessage, false) {
            finish()
        }
    }


    /**
     * Starts [MOSLCommonActivity] To Launch Native Screens
     */
     fun openHome() {
        // Data from pendingIntent takes precedence; otherwise the launch intent's data, such as a
        // deep-link URI, is forwarded. The flags make the new activity the root of a fresh task,
        // so Back cannot return here.
        val intent = Intent(this, MOSLCommonActivity::class.java)
        pendingIntent?.apply {
            intent.data = data
        } ?: intent.setData(this.intent.data)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Starts [MOSLCommonActivity] with the LoginBase page To Launch Login Screen
     */
    fun openLogin() {
        val intent = Intent(this, MOSLCommonActivity::class.java)
        pendingIntent?.apply {
            intent.data = data
        } ?: intent.setData(this.intent.data)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The "pageId" extra makes the common activity open the LoginBase page rather than home.
        intent.putExtra("pageId", "LoginBase")
        startActivity(intent)
        finish()
    }


    /**
     * Resolves the launch intent asynchronously. The activity-scoped listeners are removed when
     * the activity stops, so a late result may never be stored.
     */
    fun handleDynamicLinks() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { linkData ->
                if (linkData != null) {
                    val deepLink = linkData.link
                    // A missing query parameter yields null, and putting a null string removes
                    // that key from preferences.
                    val referralCode = deepLink?.getQueryParameter("Referrer")
                    val source_utm = deepLink?.getQueryParameter("utm_campaign")
                    val source = deepLink?.getQueryParameter("utm_source")
                    val shortCut = deepLink?.getQueryParameter("smarkerzid")
                    // The referral code is written with commit, which blocks until stored, while
                    // the other values use asynchronous apply. The "utm_medium" key is always set
                    // to "mobile".
                    preferences.edit().putString("FirebaseRefCode", referralCode).commit()
                    preferences.edit().putString("utm_campaign", source_utm).apply()
                    preferences.edit().putString("utm_medium", "mobile").apply()
                    preferences.edit().putString("smarkerzid", shortCut).apply()
                    preferences.edit().putString("utm_source", source).apply()
                }
            }
            .addOnFailureListener(this) { e ->
                Logger.debug("Firebase DL: $e")
            }
    }

    companion object


}
