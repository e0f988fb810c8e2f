/*
 * Custom layout that inflates the about-app layout and fills it itself, without a fragment. init
 * injects dependencies from the application component, finds the text views and calls setupView.
 * That method writes the build details once and subscribes to network state. The subscription
 * follows the window: detaching clears it, and reattaching subscribes again only when nothing is
 * held. getNetworkType turns a NetworkInfo type and subtype into a short label.
 */
package com.calrirex.mobile.settings.aboutapp

import android.content.Context
import android.content.SharedPreferences
import android.net.NetworkInfo
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calrirex.mobile.R
import com.calrirex.mobile.helper.ApplicationObserver
import io.reactivex.rxkotlin.addTo
import di.AppComponent
import injection.Injector
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import menu.MenuPreferences
import connectivity.NetworkObserver
import connectivity.NetworkState
import network.NetworkUtils
import schedulers.RxSchedulers
import user.UserManager
import java.util.Locale

/**
 * The context and attribute constructor is the one Android uses when inflating this view from XML.
 */
class AppInfo(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    @field:[Inject]
    lateinit var networkListener: NetworkObserver

    @field:[Inject]
    lateinit var userManager: UserManager

    @field:[Inject]
    lateinit var dispatchers: RxSchedulers

    @field:[Inject]
    lateinit var pref: SharedPreferences

    private val disposables = CompositeDisposable()

    val txtDetails: TextView
    val txtDetailsSec: TextView
    val txtNetworkDetails: TextView

    init {
        // Must run before setupView, which reads the injected userManager, pref, networkListener
        // and dispatchers.
        Injector.get(context.applicationContext, AppComponent::class.java).inject(this)
        LayoutInflater.from(context).inflate(R.layout.fragment_about_app, this)
        txtDetails = findViewById(R.id.txt_details)
        txtDetailsSec = findViewById(R.id.txt_details_sec)
        txtNetworkDetails = findViewById(R.id.txt_network_details)
        // Subscribing here leaves disposables non-empty, so the first onAttachedToWindow does not
        // subscribe a second time.
        setupView()
    }

    fun setupView() {
        val language = userManager.user?.details?.permissions?.language?.code ?: "en"

        val startUpScreen = MenuPreferences.getStartupScreen(pref)

        txtDetails.text = "Build: 5.1.37" +
                "|OS: ${Build.VERSION.RELEASE}" +
                "|Device: ${Build.DEVICE}:${Build.MANUFACTURER}:${Build.MODEL}" +
                "|Lang: $language" +
                "|StartScreen: $startUpScreen"

        // Background statuses are filtered out before duplicates are dropped, so a status that
        // repeats after returning to the foreground still updates the text.
        networkListener.observeNetworkState()
            .observeOn(dispatchers.main)
            .filter { ApplicationObserver.isForeground }
            .distinctUntilChanged()
            .subscribe { status ->
                if (status == NetworkState.Connected) {
                    // When getNetworkInfo returns null, networkType is null and the text reads
                    // "Network: Connected null".
                    val networkType = NetworkUtils.getNetworkInfo(context)?.let {
                        getNetworkType(it)
                    }
                    txtNetworkDetails.text = ("Network: $status $networkType")
                } else {
                    txtNetworkDetails.text = status.toString()
                }
            }.addTo(disposables)
    }

    fun getNetworkType(networkInfo: NetworkInfo): String {
        // Lowercasing with Locale.US keeps the matches independent of the device language. For
        // example, MOBILE with subtype HSPA+ gives "4g", and a subtype containing "cdma" gives
        // "3g".
        return when (networkInfo.typeName.lowercase(Locale.US)) {
            "wifi" -> "wifi"
            "ethernet" -> "ethernet"
            "mobile", "cellular" -> when (val subtype = networkInfo.subtypeName.lowercase(Locale.US)) {
                "gsm", "gprs", "edge" -> "2g"
                "umts", "hsupa", "hsdpa", "hspa" -> "3g"
                "lte", "umb", "hspa+" -> "4g"
                else -> if (subtype.contains("cdma") || subtype == "1xrtt" || subtype == "ehrpd") {
                    "3g"
                } else {
                    "unknown"
                }
            }
            else -> "unknown"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Size is 0 after onDetachedFromWindow clears the disposables, so a reattached view
        // subscribes again without doubling a live subscription.
        if (disposables.size() == 0) {
            setupView()
        }
    }

    override fun onDetachedFromWindow() {
        // Cleared rather than disposed, so a view attached again subscribes again.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
