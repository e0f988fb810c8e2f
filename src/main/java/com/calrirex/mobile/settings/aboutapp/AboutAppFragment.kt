/*
 * Displays diagnostic details for the app: build, OS, device, language, startup screen and network
 * connectivity, plus live connection states of the broadcaster and interactive provider.
 * onViewCreated binds the view, sets the title and calls bindBuildInfo. That method writes the
 * static text once and subscribes so the second text view follows both connection states, with the
 * subscription held in the base class's disposables.
 */
package com.calrirex.mobile.settings.aboutapp

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import cs0.Broadcaster
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import databinding.AboutAppBinding
import interactive.InteractiveProvider
import javax.inject.Inject
import menu.MenuPreferences
import network.NetworkUtils
import user.UserManager

class AboutAppFragment : MOSLCommonFragment() {

    lateinit var binding: AboutAppBinding
    override fun getLayoutId(): Int {
        return R.layout.fragment_about_app
    }

    @field:[Inject]
    lateinit var pref: SharedPreferences

    @field:[Inject]
    lateinit var userManager: UserManager

    @field:[Inject]
    lateinit var broadcaster: Broadcaster

    @field:[Inject]
    lateinit var interactiveProvider: InteractiveProvider

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = AboutAppBinding.bind(view)
        setTitleRes(R.string.app_page_title_about_app)
        bindBuildInfo()
    }

    fun bindBuildInfo() {

        // Falls back to "en" when any link of the user chain is null.
        val language = userManager.user?.details?.permissions?.language?.code ?: "en"

        val startUpScreen = MenuPreferences.getStartupScreen(pref)

        val osVersion = Build.VERSION.RELEASE
        val deviceName = Build.DEVICE
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        val message =
            "Build Version: 5.1.37\nOS Version: $osVersion\nDeviceName: $deviceName : $manufacturer : $model" +
                    "\nLanguage: $language\nStartupScreen: $startUpScreen" +
                    "\nNetworkConnected: ${NetworkUtils.isConnected(requireContext())}"

        binding.txtDetails.text = message

        // combineLatest emits only after both sources have emitted once, then on every change of
        // either, with the broadcaster state as the pair's first value.
        Observables.combineLatest(broadcaster.connectionState(), interactiveProvider.connectionState())
            .observeOn(schedulers.main)
            .subscribe { binding.txtDetailsSec.text = "BroadcastCast : ${it.first}\nInteractive : ${it.second}" }.addTo(disposables)
    }
}
