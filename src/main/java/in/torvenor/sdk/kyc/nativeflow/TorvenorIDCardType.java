package in.torvenor.sdk.kyc.nativeflow;

import android.os.Parcel;
import android.os.Parcelable;

/** The ID documents an ID analysis task may accept; sent to the analysis screen in a parcelable list. */
public enum TorvenorIDCardType implements Parcelable {
    PAN,
    VOTER_ID,
    PASSPORT,
    DRIVING_LICENSE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ordinal());
    }

    public static final Parcelable.Creator<TorvenorIDCardType> CREATOR = new Parcelable.Creator<TorvenorIDCardType>() {
        @Override
        public TorvenorIDCardType createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public TorvenorIDCardType[] newArray(int size) {
            return new TorvenorIDCardType[size];
        }
    };
}
