package com.calrirex.login_ui.base

import android.content.Context
import au.LoginType
import bu.RowData
import com.calrirex.login_ui.R

/** Which login screen a page id opens, and the rows shown under each login screen. */
object LoginTypeMapper {

    fun fromPageId(pageId: String): LoginType = when (pageId.lowercase()) {
        "guestlogin" -> LoginType.Guest()
        "forgotpassword" -> LoginType.ForgotPassword()
        "openanaccount" -> LoginType.OpenAccount()
        else -> LoginType.CustomerLogin()
    }

    /**
     * Guest, forgot-password and open-account screens offer customer login in the first row; guest
     * sign-up also offers account opening in the second. Other screens show no rows.
     */
    fun rowsFor(type: LoginType, context: Context): Pair<RowData, RowData> {
        val login = RowData(
            true, context.getString(R.string.row_customer_title), context.getString(R.string.row_action_login),
            LoginType.CustomerLogin(), isActionVisible = true
        )
        val openAccount = RowData(
            true, context.getString(R.string.row_open_account_title), context.getString(R.string.row_action_open_account),
            LoginType.OpenAccount()
        )
        val none = RowData(false)
        return when (type) {
            is LoginType.Guest -> login to openAccount
            is LoginType.ForgotPassword, is LoginType.OpenAccount -> login to none
            else -> none to none
        }
    }
}
