package com.calrirex.order

import ad0.PlaceOrderApi
import ad0.PlaceOrderRepository
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.data.scrip.EquityScrip
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.data.value.PlaceOrderFormData
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife
import com.calrirex.trading.core.trade.OrderSize
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType
import com.google.gson.Gson
import di.NetworkModule
import java.math.BigDecimal
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import settings.AppSettings
import user.User
import user.UserDetails
import user.UserType
import com.calrirex.mobile.waitUntil
import login.LoginResponse
import uistate.UiState
import vt.VerifyDobResult

val app get() = RuntimeEnvironment.getApplication() as MOSLApplication

/** Logs [userId] in with its seeded silent-login token, so the stand-in knows its session. */
fun logInAs(userId: String, silentToken: String) {
    app.appComponent.userManager().setUser(User(userId, userId, UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "", silentToken, Long.MAX_VALUE))
    app.loginRepository.silentLogin().blockingLast()
}

/** Logs in through the stand-in's login (password, then PAN), so the user carries what the authorize answer says. */
fun logIn(userId: String, password: String, pan: String) {
    val login = app.loginRepository.authenticate(userId, password).blockingLast() as UiState.SuccessState<LoginResponse>
    val dob = app.loginRepository.verifyDob(login.data.twoFactor!!.tokenInfo.token, pan).blockingLast() as UiState.SuccessState<VerifyDobResult>
    app.loginRepository.authorize(dob.data.authToken).subscribe()
    waitUntil { app.appComponent.userManager().isLoggedIn() && app.appComponent.userManager().getUser().userId == userId }
}

/** The app's order calls, over the app's own HTTP set-up. */
fun orderRepository(): PlaceOrderRepository {
    val settings = AppSettings(app, PreferenceManager.getDefaultSharedPreferences(app))
    val api = NetworkModule.retrofit(NetworkModule.okHttpClient(settings), Gson(), settings).create(PlaceOrderApi::class.java)
    return PlaceOrderRepository(api, app.appComponent.userManager())
}

/** The page host, started as the program starts it. */
fun pageHost(): MOSLCommonActivity = Robolectric.buildActivity(MOSLCommonActivity::class.java, Intent(app, MOSLCommonActivity::class.java)).setup().get()

/** A day delivery order on NSE of [quantity] shares of [scripCode]. */
fun order(scripCode: Int, symbol: String, action: OrderAction, quantity: Int, price: Float, type: OrderType = OrderType.LIMIT) =
    OrderRequestValues(0, PlaceOrderFormData(
        EquityScrip(scripCode, Exchange.NSE, symbol, 1, 10000, BigDecimal("0.05"), OptionType.XX), action,
        OrderSize.Quantity(quantity, 1), null, price, 0f, type, OrderLife.DAY, 0, ProductType.DELIVERY, false, ""
    ), "quote")

/** The order form page for a buy of [scrip], opened as the program opens a page, with any further [extras]. */
fun openForm(scrip: Scrip, extras: Bundle = Bundle()): MOSLCommonActivity {
    val intent = Intent(app, MOSLCommonActivity::class.java)
        .putExtra("pageId", "placeOrder").putExtra("scrip", scrip).putExtra("action", "BUY").putExtras(extras)
    return Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
}
