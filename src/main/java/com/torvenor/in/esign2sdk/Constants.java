package com.torvenor.in.esign2sdk;

/** The e-sign SDK's settings values. */
public class Constants {

    public enum Environment2 {
        SANDBOX,
        PRODUCTION
    }

    /** OTP signs with an Aadhaar OTP; FP with a fingerprint through the RD service app. */
    public enum SigningMode {
        OTP,
        FP
    }

    /** How the signer logs in to the signing page: by OTP, or by the device's IMEI. */
    public enum AuthMode {
        OTP,
        IMEI
    }
}
