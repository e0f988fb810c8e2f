package in.torvenor.sdk.kyc.nativeflow;

/** What one task of a stateless session does. Parcels carry the ordinal, so the order is fixed. */
public enum TorvenorTaskType {
    ID_ANALYSIS,
    SELFIE,
    OFFLINE_KYC
}
