/*
 * Holds the values of a SIP order preview and flattens them into an Android Parcel so the object
 * can be passed between screens. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in exactly the same order, because a Parcel stores values by position, not by name. The
 * transaction type goes through TransactionTypeParcelizer, both dates are written as Serializable,
 * and both booleans are stored as ints.
 */
package com.calrirex.mobile.mutualfund.transactions.sip

import android.os.Parcel
import android.os.Parcelable
import fund.TransactionType
import parcelers.TransactionTypeParcelizer
import java.util.Date

data class SipPreview(
    val amount: String,
    val paymentMode: String,
    val transactionType: TransactionType?,
    val arn: String,
    val rmCode: String,
    val subBrokerCode: String,
    val euinNumber: String,
    val frequency: String,
    val noOfInstallment: String,
    val startDate: Date,
    val endDate: Date,
    val validTillCancel: Boolean,
    val mandateId: String,
    val generateToday: Boolean,
    val transactionMode: String
):Parcelable {
    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of the writes below is the contract that createFromParcel reads back; inserting or
     * moving a field here without changing the reader shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(amount)
            writeString(paymentMode)
            TransactionTypeParcelizer.writeToParcel(transactionType,dest,flags)
            writeString(arn)
            writeString(rmCode)
            writeString(subBrokerCode)
            writeString(euinNumber)
            writeString(frequency)
            writeString(noOfInstallment)
            writeSerializable(startDate)
            writeSerializable(endDate)
            // Booleans are stored as 1 or 0, and the reader turns any nonzero int back into true.
            writeInt((if (validTillCancel) 1 else 0))
            writeString(mandateId)
            writeInt((if (generateToday) 1 else 0))
            writeString(transactionMode)
        }
    }

    companion object CREATOR : Parcelable.Creator<SipPreview> {
        /**
         * Reads the fields in the writer's order. The !! asserts that each string is present, and
         * each date is cast back from its serialized form.
         */
        override fun createFromParcel(parcel: Parcel): SipPreview {
            return parcel.run {
                SipPreview(
                    readString()!!,
                    readString()!!,
                    TransactionTypeParcelizer.readFromParcel(this),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readSerializable() as Date,
                    readSerializable() as Date,
                    readInt() != 0,
                    readString()!!,
                    readInt() != 0,
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<SipPreview?> {
            return arrayOfNulls(size)
        }
    }
}
