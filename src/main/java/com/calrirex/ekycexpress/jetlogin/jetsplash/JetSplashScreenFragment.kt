/*
 * Shows the splash layout with the login activity's header hidden, then uses a two-second RxJava
 * timer to navigate to the "jetverifymobile" screen. The subscription is kept in splashTimer so
 * that onDestroyView can dispose it, which cancels the navigation if the view goes away before the
 * delay ends.
 */
package com.calrirex.ekycexpress.jetlogin.jetsplash

import android.os.Bundle
import android.view.View
import binding.ExchangeItem
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.ekycexpress.login.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import screen.ScreenNavigator
import javax.inject.Inject
import java.util.concurrent.TimeUnit

class JetSplashScreenFragment  : BaseFragment() {

    private val viewCache = mutableMapOf<Int, View>()
    private var splashTimer: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_jet_splash_screen
    }

    @Inject lateinit var navigator: ScreenNavigator
    lateinit var binding: ExchangeItem


    public override fun onViewCreated(view: View,
                                      savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ExchangeItem.bind(view)
        (activity as LoginActivity).setHeaderVisible(false)
        // Show the splash for two seconds, then move on to mobile verification
        splashTimer?.dispose()
        // The timer waits off the main thread, and observeOn makes navigateTo run on the main
        // thread.
        splashTimer = Completable.timer(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                navigator.navigateTo("jetverifymobile", false)
            }
    }

    /**
     * Disposing first keeps a pending timer from navigating after the view is destroyed; nulling
     * it leaves no stale handle for a recreated view.
     */
    override fun onDestroyView() {
        splashTimer?.dispose()
        splashTimer = null
        super.onDestroyView()
        clearViews()
    }

    fun clearViews(){
        viewCache.clear()
    }

    companion object
}
