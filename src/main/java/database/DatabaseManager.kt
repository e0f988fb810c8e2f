package database

import com.calrirex.ekycexpress.core.firebase.database.models.FirebaseUserData
import com.google.firebase.database.FirebaseDatabase
import javax.inject.Inject

/** Keeps each lead's registration record in the Firebase database, under its mobile number. */
class DatabaseManager @Inject constructor() {

    fun saveUserData(data: FirebaseUserData, mobileNumber: String) {
        FirebaseDatabase.getInstance().getReference(USERS).child(mobileNumber).setValue(data)
    }

    companion object {
        const val USERS = "ekyc_users"
    }
}
