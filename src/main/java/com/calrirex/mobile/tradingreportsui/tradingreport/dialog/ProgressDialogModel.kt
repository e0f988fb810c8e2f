/*
 * Holds a progress total and the current step and writes them to a Parcel as two ints,
 * totalProgress first and then currentProgress. The creator reads them back in that same order, so
 * the two methods must change together.
 */
package com.calrirex.mobile.tradingreportsui.tradingreport.dialog

import android.os.Parcel
import android.os.Parcelable

data class ProgressDialogModel(val totalProgress:Int,val currentProgress:Int):Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressDialogModel> = ProgressDialogModelCreator()
    }

    class ProgressDialogModelCreator : Parcelable.Creator<ProgressDialogModel> {
        override fun createFromParcel(p: Parcel) =
            ProgressDialogModel(p.readInt(),p.readInt())

        override fun newArray(size: Int): Array<ProgressDialogModel?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(totalProgress)
        p.writeInt(currentProgress)
    }
}
