package com.calrirex.ekycexpress.core.firebase.database.models

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
@Keep
data class FirebaseUserData(
    val ApplicationType: String? = null,
    val IsSouthCitySelected: String? = null,
    val isOcrUser: Int? = null,
    val _applicationFrom: String? = null,
    val _city: String? = null,
    val _state: String? = null,
    val _interestedin: String? = null,
    val _mobile: String? = null,
    val _name: String? = null,
    val _strSource: String? = null,
    val _strPSource: String? = null,
    val _strPSourceDetails: String? = null,
    val IsMobileApp: Int? = null,
    val firebaseToken: String? = null,
    val mobileDeviceId: String? = null,
    val IsTrueCaller: String? = null,
    val AppVersion: String? = null,
    val DeviceType: String? = null,
    val AppName: String? = null,
    val isAPISuccess: Boolean? = null,
    val modelName: String? = null,
    val OsVersion: String? = null,
    val errorMessage: String? = null,
    val message: String? = null,
    val jwt: String? = null,
    val mobileNumber: String? = null,
    val deviceTypeAPI: String? = null,
)
