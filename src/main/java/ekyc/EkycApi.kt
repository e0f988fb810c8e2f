package ekyc

import com.google.gson.JsonObject
import domain.EmailVerifyResponse
import domain.OtpSendResponse
import fm.VerifyResult
import io.reactivex.Observable
import jm.ExchangeItem
import lm.EmailOtpRequest
import lm.LeadResponse
import lm.UiEvent
import model.AnalyticsPayload
import model.ReferralData
import model.ReferralRequest
import model.RegistrationResponse
import model.TruecallerPayload
import model.UserDetails
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The account-opening server's calls. */
interface EkycApi {

    /** {"status": "0"} when this app version must be updated first. */
    @GET("ekyc/appversion")
    fun appVersion(@Query("versionCode") versionCode: Long): Observable<JsonObject>

    @POST("ekyc/referral")
    fun referral(@Body request: ReferralRequest): Observable<ReferralData>

    @POST("ekyc/register")
    fun register(@Body payload: AnalyticsPayload): Observable<RegistrationResponse>

    /** Sends a new mobile OTP; body {"mobile": …}. */
    @POST("ekyc/otp/send")
    fun sendOtp(@Body request: Map<String, String>): Observable<ExchangeItem>

    @POST("ekyc/otp/verify")
    fun verifyOtp(@Body request: UiEvent): Observable<LeadResponse>

    @POST("ekyc/truecaller")
    fun truecaller(@Body payload: TruecallerPayload): Observable<LeadResponse>

    /** Sends an email OTP; body {"ekycUserId": …, "email": …}. */
    @POST("ekyc/email/otp")
    fun sendEmailOtp(@Body request: Map<String, String>): Observable<OtpSendResponse>

    /** Sends a new email OTP; body {"uniqueId": …}. */
    @POST("ekyc/email/resend")
    fun resendEmailOtp(@Body request: Map<String, String>): Observable<VerifyResult>

    @POST("ekyc/email/verify")
    fun verifyEmail(@Body request: EmailOtpRequest): Observable<EmailVerifyResponse>

    /** Takes a Google account's address as verified; body {"ekycUserId": …, "email": …}. */
    @POST("ekyc/email/google")
    fun verifyGoogleEmail(@Body request: Map<String, String>): Observable<EmailVerifyResponse>

    @GET("ekyc/user")
    fun user(@Query("ekycUserId") ekycUserId: String): Observable<UserDetails>

    /** {"url": …} of an account-opening web page. */
    @GET("ekyc/page")
    fun page(@Query("id") pageId: String, @Query("ekycUserId") ekycUserId: String): Observable<JsonObject>

    /** The lead's PAN on record (an empty list when there is none). */
    @GET("ekyc/pan")
    fun pan(@Query("ekycUserId") ekycUserId: String): Observable<panapi.PanFetchResponse>

    /** Checks a typed PAN; body {"ekycUserId": …, "pan": …}. */
    @POST("ekyc/pan/validate")
    fun validatePan(@Body request: Map<String, String>): Observable<panapi.ExchangeItem>

    /** Checks a PAN with its date of birth (dd/MM/yyyy); body {"ekycUserId", "pan", "dob"}. */
    @POST("ekyc/pan/verify")
    fun verifyPan(@Body request: Map<String, String>): Observable<panapi.PanVerifyResponse>

    /** Keeps an uploaded PAN copy; body {"ekycUserId", "pan", "dob", "document"}. */
    @POST("ekyc/pan/upload")
    fun uploadPan(@Body request: Map<String, String>): Observable<panstatus.CmrUploadResult>

    /** Drops the uploaded PAN copy; body {"ekycUserId"}. */
    @POST("ekyc/pan/delete")
    fun deletePan(@Body request: Map<String, String>): Observable<JsonObject>

    /** Ends the PAN step; the answer names the next step. */
    @POST("ekyc/pan/submit")
    fun submitPan(@Body request: Map<String, String>): Observable<UserDetails>

    /** The lead's bank account (empty fields when none is given) and the kinds of bank proof. */
    @GET("ekyc/bank")
    fun bank(@Query("ekycUserId") ekycUserId: String): Observable<bankmodel.BankDetailsResponse>

    /** The bank of an IFSC; an unknown one is refused with code "4". */
    @GET("ekyc/ifsc")
    fun ifsc(@Query("ifsc") ifsc: String): Observable<bankmodel.IfscListResponse>

    @GET("ekyc/ifsc/cities")
    fun ifscCities(): Observable<List<bankmodel.CityInfo>>

    /** The branches in [city] whose bank or branch name holds [text]. */
    @GET("ekyc/ifsc/search")
    fun searchIfsc(@Query("city") city: String, @Query("text") text: String): Observable<List<bankmodel.IfscSearchData>>

    @GET("ekyc/banks")
    fun banks(): Observable<bankmodel.BankListResponse>

    /** The lead's accounts a bank finds by the lead's mobile; body {"ekycUserId", "bankCode"}. */
    @POST("ekyc/bank/discover")
    fun discoverAccounts(@Body request: Map<String, String>): Observable<bankmodel.BankAccountListResponse>

    /** Keeps the lead's account and asks its bank for the holder; body {"ekycUserId", "accountNumber", "ifsc"}. */
    @POST("ekyc/bank/verify")
    fun verifyBank(@Body request: Map<String, String>): Observable<bankmodel.BankVerifyResponse>

    /** Takes a found account as the lead's, checked like a typed one; body {"ekycUserId", "accountNumber", "branchName"}. */
    @POST("ekyc/bank/link")
    fun linkBank(@Body request: Map<String, String>): Observable<bankmodel.BankVerifyResponse>

    /** Keeps a bank proof copy; body {"ekycUserId", "documentType", "document"}. */
    @POST("ekyc/bank/proof")
    fun uploadBankProof(@Body request: Map<String, String>): Observable<panstatus.CmrUploadResult>

    @POST("ekyc/bank/delete")
    fun deleteBank(@Body request: Map<String, String>): Observable<JsonObject>

    /** Ends the bank step; the answer names the next step. */
    @POST("ekyc/bank/submit")
    fun submitBank(@Body request: Map<String, String>): Observable<UserDetails>

    /** The lead's personal-details answers, the answers each question offers, and the nominees. */
    @GET("ekyc/personal")
    fun personalDetails(@Query("ekycUserId") ekycUserId: String): Observable<ar.PersonalDetails>

    /** Adds a nominee (at most 3); body {"ekycUserId", "name", "relation", "dob", "share"}; answers {"message"}. */
    @POST("ekyc/nominee")
    fun addNominee(@Body request: JsonObject): Observable<JsonObject>

    /** The older nominee step: the states, a state's cities, a pincode's city and state, and the step's choices with the lead's nominees. */
    @GET("ekyc/nominee/states")
    fun nomineeStates(): Observable<nomineecore.NomineeDetailsResponse>

    @GET("ekyc/nominee/cities")
    fun nomineeCities(@Query("stateCode") stateCode: String): Observable<nomineecore.CityListResponse>

    @GET("ekyc/nominee/postcode")
    fun postcode(@Query("pincode") pincode: String): Observable<nomineecore.PostcodeResponse>

    @GET("ekyc/nominee/details")
    fun nomineeDetails(@Query("ekycUserId") ekycUserId: String): Observable<nomineecore.DropdownData>

    /** A nominee's or witness's PAN checked; body {"ekycUserId", "pan", "type", "applicantName"}; answers {"message"}. */
    @POST("ekyc/nominee/pan")
    fun checkNomineePan(@Body request: Map<String, String>): Observable<JsonObject>

    /** Keeps the older step's nominees in place of those on record; answers {"message"}. */
    @POST("ekyc/nominee/save")
    fun saveNominees(@Body request: JsonObject): Observable<JsonObject>

    /** Removes the nominee at a 1-based position, or "ALL"; body {"ekycUserId", "nominee"}. */
    @POST("ekyc/nominee/delete")
    fun deleteNominee(@Body request: Map<String, String>): Observable<nomineecore.DeleteResponse>

    /** Checks and keeps the personal-details answers; answers {"status": "1", "message"} when they are turned down, else {"status": "0"}. */
    @POST("ekyc/personal/check")
    fun checkPersonalDetails(@Body request: JsonObject): Observable<JsonObject>

    /** Ends the personal-details step; the answer names the next step. */
    @POST("ekyc/personal/submit")
    fun submitPersonalDetails(@Body request: Map<String, String>): Observable<UserDetails>

    /** The funding step's suggested amounts, brokerage plans and what was done so far. */
    @GET("ekyc/fund")
    fun fundState(@Query("ekycUserId") ekycUserId: String): Observable<fundmodels.FundTransferResponse>

    /** Checks a first-transfer amount; body {"ekycUserId", "amount"}; answers {"status": "1"} or refuses it. */
    @POST("ekyc/fund/validate")
    fun validateFund(@Body request: Map<String, String>): Observable<JsonObject>

    /** Prepares the first transfer with a brokerage plan; body {"ekycUserId", "amount", "schemeId"}; answers {"message"}. */
    @POST("ekyc/fund/prepare")
    fun prepareFund(@Body request: Map<String, String>): Observable<JsonObject>

    /** The prepared transfer's details. */
    @GET("ekyc/fund/transaction")
    fun fundTransaction(@Query("ekycUserId") ekycUserId: String): Observable<JsonObject>

    /** Opens the payment order of the prepared transfer. */
    @POST("ekyc/fund/order")
    fun openFundOrder(@Body request: JsonObject): Observable<brokerage.BrokerageResponse>

    @POST("ekyc/fund/skip")
    fun skipFund(@Body request: Map<String, String>): Observable<brokerage.SkipResponse>

    /** Ends the funding step once the transfer is paid; the answer names the next step. */
    @POST("ekyc/fund/submit")
    fun submitFunding(@Body request: Map<String, String>): Observable<UserDetails>

    /** The existing demat account given at the CMR copy step and the proofs its copy may be. */
    @GET("ekyc/cmr")
    fun cmrCopy(@Query("ekycUserId") ekycUserId: String): Observable<rs.CmrUiState>

    /** Checks a DP ID and the chosen proof; body {"ekycUserId", "dpId", "proof"}, answer {"code", "message"}. */
    @POST("ekyc/cmr/validate")
    fun validateCmr(@Body request: Map<String, String>): Observable<JsonObject>

    @POST("ekyc/cmr/upload")
    fun uploadCmr(@Body request: Map<String, String>): Observable<panstatus.CmrUploadResult>

    @POST("ekyc/cmr/delete")
    fun deleteCmr(@Body request: Map<String, String>): Observable<JsonObject>

    /** Ends the CMR copy step; the answer names the next step. */
    @POST("ekyc/cmr/submit")
    fun submitCmr(@Body request: Map<String, String>): Observable<UserDetails>

    /** What the lead has uploaded on the documents step: signature, identity documents, photo. */
    @GET("ekyc/documents")
    fun documents(@Query("ekycUserId") ekycUserId: String): Observable<kt.DocumentsState>

    /** The documents step's Aadhaar: a KYC session opened for the lead (body {"ekycUserId"}, and the older Aadhaar step's checked "aadhaar"), and its outcome checked (answer {"message", "fileName", "hasPan"}). */
    @POST("ekyc/aadhaar/kyc")
    fun startAadhaarKyc(@Body request: Map<String, String>): Observable<cs.TorvenorSessionModel>

    @POST("ekyc/aadhaar/kyc/result")
    fun aadhaarKycResult(@Body request: Map<String, String>): Observable<JsonObject>

    /** The documents step's Aadhaar through DigiLocker: the step it starts, and the Aadhaar fetched with the access granted. */
    @POST("ekyc/aadhaar/digilocker")
    fun startDigilocker(@Body request: Map<String, String>): Observable<cs.DocumentDetails>

    @POST("ekyc/aadhaar/digilocker/result")
    fun digilockerResult(@Body request: Map<String, String>): Observable<cs.UploadResult>

    /** The older documents step's live photo as a document list: its copy, status, what to capture and with which vendor. */
    @GET("ekyc/livephoto")
    fun livePhoto(@Query("ekycUserId") ekycUserId: String): Observable<List<documents.DocumentItem>>

    /** Opens a live photo check for the lead where the body {"ekycUserId", "city", "state", "country", "ipAddress"} says. */
    @POST("ekyc/livephoto/liveness")
    fun liveness(@Body request: Map<String, String>): Observable<selfie.LivenessConfig>

    /** Keeps a checked live photo; the body is the face check's result. */
    @POST("ekyc/livephoto/upload")
    fun uploadLivePhoto(@Query("ekycUserId") ekycUserId: String, @Body request: selfie.HyperVergeRequestModel): Observable<documents.LivePhotoUploadResponse>

    /** The older Aadhaar step's rows: the Aadhaar sides and PAN copy, or the Aadhaar the KYC session fetched. */
    @GET("ekyc/aadhaar")
    fun aadhaar(@Query("ekycUserId") ekycUserId: String): Observable<List<response.DocumentItem>>

    /** Checks a typed Aadhaar number; body {"ekycUserId", "aadhaar"}, answer {"message"} ("SUCCESS" when it passes). */
    @POST("ekyc/aadhaar/check")
    fun checkAadhaar(@Body request: Map<String, String>): Observable<JsonObject>

    /** Keeps an Aadhaar side or PAN copy; body {"ekycUserId", "documentType", "document"}. */
    @POST("ekyc/aadhaar/upload")
    fun uploadAadhaarCopy(@Body request: Map<String, String>): Observable<panstatus.CmrUploadResult>

    /** Drops an Aadhaar side (the front with the KYC Aadhaar) or the PAN copy; body {"ekycUserId", "documentType"}, answer {"message"}. */
    @POST("ekyc/aadhaar/delete")
    fun deleteAadhaarCopy(@Body request: Map<String, String>): Observable<JsonObject>

    /** Ends the older Aadhaar step; body {"ekycUserId", "consent", "aadharDocId", "consentVersion", "location"}. */
    @POST("ekyc/aadhaar/submit")
    fun submitAadhaar(@Body request: Map<String, String>): Observable<List<zq.OtherDetailsData>>

    /** Keeps the lead's signature; body {"ekycUserId", "document"}. */
    @POST("ekyc/signature/upload")
    fun uploadSignature(@Body request: Map<String, String>): Observable<panstatus.CmrUploadResult>

    @POST("ekyc/signature/delete")
    fun deleteSignature(@Body request: Map<String, String>): Observable<JsonObject>

    /** The income proofs the lead may give, the one given and its status. */
    @GET("ekyc/incomeproof")
    fun incomeProof(@Query("ekycUserId") ekycUserId: String): Observable<zs.IncomeProofData>

    /** Keeps an income proof; body {"ekycUserId", "documentType", "document"}. */
    @POST("ekyc/incomeproof/upload")
    fun uploadIncomeProof(@Body request: Map<String, String>): Observable<panstatus.CmrUploadResult>

    @POST("ekyc/incomeproof/delete")
    fun deleteIncomeProof(@Body request: Map<String, String>): Observable<JsonObject>

    /** Skips the income proof; answer {"code", "message"}. */
    @POST("ekyc/incomeproof/skip")
    fun skipIncomeProof(@Body request: Map<String, String>): Observable<JsonObject>

    /** Ends the documents step; the answer tells whether it passed and the next step. */
    @POST("ekyc/documents/submit")
    fun submitDocuments(@Body request: Map<String, String>): Observable<List<zq.OtherDetailsData>>

    /** The other details the server asked for on the documents step's proceed. */
    @POST("ekyc/documents/otherdetails")
    fun saveOtherDetails(@Body request: JsonObject): Observable<zq.ContentResult>
    /** The lead's e-sign: the ways offered, the signer, whether it is signed, the attempts left. */
    @GET("ekyc/esign")
    fun esign(@Query("ekycUserId") ekycUserId: String): Observable<JsonObject>

    /** Makes a document to sign; body {"ekycUserId", "termsAccepted"}, answer {"documentId", "signerId", "token"}. */
    @POST("ekyc/esign/start")
    fun startEsign(@Body request: Map<String, String>): Observable<JsonObject>

    /** How a signing ended; answer {"message"}. */
    @POST("ekyc/esign/result")
    fun esignResult(@Body request: Map<String, String>): Observable<JsonObject>

    /** Chooses to sign on paper; answer {"formUrl", "message"}. */
    @POST("ekyc/esign/offline")
    fun chooseOfflineEsign(@Body request: Map<String, String>): Observable<JsonObject>

    /** A signing request for the NSDL e-sign screen; answer {"msg", "transactionId"}. */
    @POST("ekyc/esign/nsdl")
    fun nsdlEsign(@Body request: Map<String, String>): Observable<JsonObject>

    /** The NSDL e-sign screen's signed response; answer {"status"}. */
    @POST("ekyc/esign/nsdl/result")
    fun nsdlEsignResult(@Body request: Map<String, String>): Observable<JsonObject>

    /** Ends the e-sign step; body {"ekycUserId", "mode"}, the answer names the next step and the opened account ("clientCode", "name"). */
    @POST("ekyc/esign/submit")
    fun submitEsign(@Body request: Map<String, String>): Observable<JsonObject>

    /** The opened account: {"clientCode", "email", "addFundRequired", "showReferralLogo", "referralText"}. */
    @GET("ekyc/congratulation")
    fun congratulation(@Query("ekycUserId") ekycUserId: String): Observable<JsonObject>

    /** Makes the client's referral code; body {"ekycUserId", "clientCode"}, answer {"referralCode", "joined"}. */
    @POST("ekyc/congratulation/referral")
    fun joinReferral(@Body request: Map<String, String>): Observable<JsonObject>

    /** The older onboarding's feedback form: {"questions": [{"id", "text", "options": [{"id", "text", "checked"}], "locked", "enabled"}]}. */
    @GET("ekyc/feedback")
    fun feedbackForm(@Query("ekycUserId") ekycUserId: String): Observable<feedback.FeedbackForm>

    /** The lead's answers; body {"ekycUserId", "clientCode", "answers", "totalQuestions"}, answer {"message"}. */
    @POST("ekyc/feedback/submit")
    fun submitFeedback(@Body request: JsonObject): Observable<JsonObject>

    /** Closes the feedback step, answered or skipped; body {"ekycUserId", "skipped"}, answer {"message"}. */
    @POST("ekyc/feedback/finish")
    fun finishFeedback(@Body request: Map<String, String>): Observable<JsonObject>

    /** The funding step with plans: the payment so far, the plans, their amounts and DP tariffs (see payment.JetFundTransferView). */
    @GET("ekyc/scheme")
    fun schemeState(@Query("ekycUserId") ekycUserId: String): Observable<payment.JetFundTransferView>

    /** A plan's brokerage charges, DP tariffs and amount. */
    @GET("ekyc/scheme/brokerage")
    fun schemeBrokerage(@Query("ekycUserId") ekycUserId: String, @Query("schemeCode") schemeCode: String): Observable<schemebrokerage.BrokerageSheetData>

    /** A broker's sub-brokers and traders: {"subBrokers": [...], "traders": [...]}. */
    @GET("ekyc/scheme/margin")
    fun schemeMargin(@Query("ekycUserId") ekycUserId: String): Observable<JsonObject>

    /** Keeps the chosen plan, amount, DP tariff (and a broker's sub-broker and trader); answers {"status", "message"}. */
    @POST("ekyc/scheme/select")
    fun selectScheme(@Body request: Map<String, String>): Observable<JsonObject>

    /** Prepares the online payment of a plan; answers {"schemeCode", "incomeSource"}. */
    @POST("ekyc/scheme/pay")
    fun paySchemeOnline(@Body request: Map<String, String>): Observable<schemeapi.SchemeSelection>

    /** Records the cheque the lead pays with; answers {"status", "message"}. */
    @POST("ekyc/scheme/cheque")
    fun recordCheque(@Body request: Map<String, String>): Observable<JsonObject>

    /** Sends the cheque for approval, or asks about it again; answers {"result"}: APPROVED, PENDING or REJECT. */
    @POST("ekyc/scheme/cheque/approval")
    fun chequeApproval(@Body request: Map<String, String>): Observable<JsonObject>

    /** The lead's account details for adding the paid plan (see bank.UpdateTransactionDetail). */
    @GET("ekyc/scheme/account")
    fun schemeAccount(@Query("ekycUserId") ekycUserId: String): Observable<JsonObject>

    /** Adds the paid plan to the lead's account. */
    @POST("ekyc/scheme/add")
    fun addScheme(@Body request: JsonObject): Observable<schemeapi.SchemeSubmitResult>
}
