/*
 * Holds the options for one task (type, allowed card sub-types, face match, verify, both sides,
 * face detection count and threshold, liveness) and passes them between components as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order: the task
 * type ordinal, then a presence byte and the allowed sub-type list, then five boolean bytes, then
 * the two ints. CREATOR rebuilds an instance through the Parcel constructor.
 */
package in.torvenor.sdk.kyc.nativeflow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TorvenorTaskRequest implements Parcelable {

    public TorvenorTaskType taskType;
    /**
     * Starts as an empty list but can become null through the setter or when read from a parcel
     * whose presence byte was 0; the getter returns the stored list itself.
     */
    public List<TorvenorIDCardType> allowedSubTypes = new ArrayList<>();
    public boolean faceMatch;
    public boolean verify;
    public boolean isBothSide;
    /**
     * Default threshold, written to and read from the parcel as a plain int without range checks.
     */
    public int minimumFaceMatch = 60;
    public boolean enableFaceDetection;
    /**
     * Defaults to 1, both here and in the Parcel constructor before the stored value replaces it.
     */
    public int numberOfDetection = 1;
    public boolean livenessOn;

    public TorvenorTaskRequest() {
    }

    public List<TorvenorIDCardType> getAllowedSubTypes() {
        return allowedSubTypes;
    }

    public int getMinimumFaceMatch() {
        return minimumFaceMatch;
    }

    public int getNumberOfDetection() {
        return numberOfDetection;
    }

    public TorvenorTaskType getTaskType() {
        return taskType;
    }

    public boolean isBothSide() {
        return isBothSide;
    }

    public boolean isEnableFaceDetection() {
        return enableFaceDetection;
    }

    public boolean isFaceMatch() {
        return faceMatch;
    }

    public boolean isLivenessOn() {
        return livenessOn;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setAllowedSubTypes(List<TorvenorIDCardType> allowedSubTypes) {
        // Stores the caller's list reference as given, null included.
        this.allowedSubTypes = allowedSubTypes;
    }

    public void setBothSide(boolean bothSide) {
        isBothSide = bothSide;
    }

    public void setEnableFaceDetection(boolean enableFaceDetection) {
        this.enableFaceDetection = enableFaceDetection;
    }

    public void setFaceMatch(boolean faceMatch) {
        this.faceMatch = faceMatch;
    }

    public void setLivenessOn(boolean livenessOn) {
        this.livenessOn = livenessOn;
    }

    public void setMinimumFaceMatch(int minimumFaceMatch) {
        this.minimumFaceMatch = minimumFaceMatch;
    }

    public void setNumberOfDetection(int numberOfDetection) {
        this.numberOfDetection = numberOfDetection;
    }

    public void setTaskType(TorvenorTaskType taskType) {
        this.taskType = taskType;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    @Override
    public String toString() {
        // Output is meant for logs, not for parsing; the liveness flag appears under the key
        // isLivenessON.
        return "{" +
                "taskType:" +
                taskType +
                ", allowedSubTypes:" +
                allowedSubTypes +
                ", faceMatch:" +
                faceMatch +
                ", verify:" +
                verify +
                ", isBothSide:" +
                isBothSide +

                ", minimumFaceMatch:" +
                minimumFaceMatch +
                ", enableFaceDetection:" +
                enableFaceDetection +
                ", numberOfDetection:" +
                numberOfDetection +
                ", isLivenessON:" +
                livenessOn +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // taskType is written as its ordinal, so it must be non-null here. Reordering the
        // TorvenorTaskType constants changes which value an existing parcel decodes to.
        parcel.writeInt(this.taskType.ordinal());
        // The presence byte separates null from empty, so an empty list comes back empty and null
        // comes back null.
        if (this.allowedSubTypes == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeList(this.allowedSubTypes);
        }

        parcel.writeByte((byte) (faceMatch ? 1 : 0));
        parcel.writeByte((byte) (verify ? 1 : 0));
        parcel.writeByte((byte) (isBothSide ? 1 : 0));
        parcel.writeByte((byte) (enableFaceDetection ? 1 : 0));
        parcel.writeByte((byte) (livenessOn ? 1 : 0));
        parcel.writeInt(this.minimumFaceMatch);
        parcel.writeInt(this.numberOfDetection);
    }

    public static final Parcelable.Creator<TorvenorTaskRequest> CREATOR = new Parcelable.Creator<TorvenorTaskRequest>() {
        @Override
        public TorvenorTaskRequest createFromParcel(Parcel in) {
            // All reading is done by the Parcel constructor, which must see bytes in the exact
            // order writeToParcel wrote them.
            return new TorvenorTaskRequest(in);
        }

        @Override
        public TorvenorTaskRequest[] newArray(int size) {
            return new TorvenorTaskRequest[size];
        }
    };

    public TorvenorTaskRequest(Parcel parcel) {
        this.numberOfDetection = 1;
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.taskType = TorvenorTaskType.values()[parcel.readInt()];
        boolean hasList = parcel.readByte() == 1;
        if (hasList) {
            this.allowedSubTypes = new ArrayList<>();
            // The card-type class loader is passed so readList can rebuild the list's elements.
            parcel.readList(this.allowedSubTypes, TorvenorIDCardType.class.getClassLoader());
        } else {
            this.allowedSubTypes = null;
        }

        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.faceMatch = parcel.readByte() != 0;
        this.verify = parcel.readByte() != 0;
        this.isBothSide = parcel.readByte() != 0;
        // read in the same order as writeToParcel writes
        this.enableFaceDetection = parcel.readByte() != 0;
        this.livenessOn = parcel.readByte() != 0;
        // The two ints come after the five boolean bytes, in the same order writeToParcel writes
        // them.
        this.minimumFaceMatch = parcel.readInt();
        this.numberOfDetection = parcel.readInt();
    }

}
