/*
 * Wraps the account-opening endpoints of EkycApi as RxJava Observables, adding the kept lead's id
 * to each request that needs one and turning raw JSON answers into strings, pairs or models. Each
 * public call runs through apiErrors, so a failed HTTP call reaches the subscriber as an
 * ApiException that carries the server's message and code. The lead id is read from UserManager2
 * on every call, so later steps send whatever lead verifyOtp or truecaller last kept. A few
 * answers also update the kept user as they pass: verified email, nominee flag and document link,
 * and the opened account's client code and name.
 */
package ekyc

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import domain.EmailVerifyResponse
import domain.OtpSendResponse
import fm.VerifyResult
import io.reactivex.Observable
import javax.inject.Inject
import jm.ExchangeItem
import lm.EmailOtpRequest
import lm.LeadResponse
import lm.UiEvent
import model.AnalyticsPayload
import model.OtpVerifyResponse
import model.ReferralData
import model.ReferralRequest
import model.RegistrationResponse
import model.TruecallerPayload
import model.UserDetails
import network.ApiException
import network.ErrorBody
import ol.ExchangeStatus
import retrofit2.HttpException
import usermanager.EkycUser
import usermanager.UserManager2
import util.ResultCode

/**
 * Account opening's calls to its server. An error answer becomes an [ApiException] with the
 * server's message; a verified mobile number keeps the lead in [UserManager2].
 */
class EkycRepository @Inject constructor(
    private val api: EkycApi,
    private val userManager: UserManager2,
    private val context: Context,
    private val gson: Gson
) {

    /**
     * A getter rather than a stored value, so each request sends the id kept at the moment it is
     * built. A lead kept after this repository was created is therefore picked up without
     * recreating it.
     */
    private val ekycUserId get() = userManager.getUser()?.ekycUserId.orEmpty()

    /** "0" when this app version must be updated before a lead can be opened. */
    fun appVersion(): Observable<String> {
        // Reads this installed package's own info. getLongVersionCode gives the full long version
        // code, so the server compares against the exact build.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // The answer's "status" field is passed on as text. apiErrors comes after the map, and it
        // only rewrites HTTP failures.
        return api.appVersion(PackageInfoCompat.getLongVersionCode(info)).map { it.get("status").asString }.apiErrors()
    }

    /**
     * Passed straight through; only the error mapping is added.
     */
    fun referral(request: ReferralRequest): Observable<ReferralData> = api.referral(request).apiErrors()

    /**
     * Sends the analytics payload as given. The lead id is not added here.
     */
    fun register(payload: AnalyticsPayload): Observable<RegistrationResponse> = api.register(payload).apiErrors()

    /**
     * Built on resendOtp, so both share one request shape. The ExchangeItem is reduced to a
     * ResultCode and the server's message; any status other than SUCCESS counts as FAILURE.
     */
    fun sendOtp(mobile: String): Observable<Pair<ResultCode, String>> = resendOtp(mobile).map {
        (if (it.status() == ExchangeStatus.SUCCESS) ResultCode.SUCCESS else ResultCode.FAILURE) to it.message()
    }

    /**
     * Sends the number alone under "mobile". No lead id is sent, because none may exist before the
     * number is verified.
     */
    fun resendOtp(mobile: String): Observable<ExchangeItem> = api.sendOtp(mapOf("mobile" to mobile)).apiErrors()

    /**
     * doOnNext keeps the lead before the subscriber sees the answer, so code reacting to it can
     * already read the new ekycUserId. The number kept is the one in the request, not one from the
     * answer.
     */
    fun verifyOtp(request: UiEvent): Observable<LeadResponse> =
        api.verifyOtp(request).apiErrors().doOnNext { keepLead(it, request.mobile) }

    /**
     * Keeps the lead the same way verifyOtp does, then trims the answer to status, next page and
     * message. The lead is kept before the map runs.
     */
    fun truecaller(payload: TruecallerPayload): Observable<OtpVerifyResponse> =
        api.truecaller(payload).apiErrors().doOnNext { keepLead(it, payload.mobile) }
            .map { OtpVerifyResponse(it.status, it.nextPage, it.message) }

    /**
     * The email is sent together with the current lead id, so a lead must already be kept for the
     * server to tie the code to it.
     */
    fun sendEmailOtp(email: String): Observable<OtpSendResponse> =
        api.sendEmailOtp(mapOf("ekycUserId" to ekycUserId, "email" to email)).apiErrors()

    /**
     * Only the uniqueId from the earlier send is passed, not the lead id.
     */
    fun resendEmailOtp(uniqueId: String): Observable<VerifyResult> =
        api.resendEmailOtp(mapOf("uniqueId" to uniqueId)).apiErrors()

    /**
     * The email stored is the one from the request. keepEmail only writes it when the status is
     * "1".
     */
    fun verifyEmail(request: EmailOtpRequest): Observable<EmailVerifyResponse> =
        api.verifyEmail(request).apiErrors().doOnNext { keepEmail(it, request.email) }

    /**
     * The address is marked verified on the kept user under the same "1" rule as verifyEmail,
     * without any code being entered.
     */
    fun verifyGoogleEmail(email: String): Observable<EmailVerifyResponse> =
        api.verifyGoogleEmail(mapOf("ekycUserId" to ekycUserId, "email" to email)).apiErrors()
            .doOnNext { keepEmail(it, email) }

    /**
     * The default is evaluated at call time from the kept lead. A caller may pass another lead's
     * id instead.
     */
    fun userDetails(ekycUserId: String = this.ekycUserId): Observable<UserDetails> = api.user(ekycUserId).apiErrors()

    /** The address of the web page [pageId] for this lead. */
    fun pageUrl(pageId: String): Observable<String> = api.page(pageId, ekycUserId).map { it.get("url").asString }.apiErrors()

    /**
     * Each PAN call below sends the kept lead id with its own fields. The delete call returns only
     * the server's message text.
     */
    fun panDetails(): Observable<panapi.PanFetchResponse> = api.pan(ekycUserId).apiErrors()

    fun validatePan(pan: String): Observable<panapi.ExchangeItem> =
        api.validatePan(mapOf("ekycUserId" to ekycUserId, "pan" to pan)).apiErrors()

    /**
     * Both pan and dob travel as plain text in one flat map.
     */
    fun verifyPan(pan: String, dob: String): Observable<panapi.PanVerifyResponse> =
        api.verifyPan(mapOf("ekycUserId" to ekycUserId, "pan" to pan, "dob" to dob)).apiErrors()

    /**
     * The document is sent as text within the same map as the PAN and date of birth.
     */
    fun uploadPan(pan: String, dob: String, document: String): Observable<panstatus.CmrUploadResult> =
        api.uploadPan(mapOf("ekycUserId" to ekycUserId, "pan" to pan, "dob" to dob, "document" to document)).apiErrors()

    fun deletePan(): Observable<String> =
        api.deletePan(mapOf("ekycUserId" to ekycUserId)).map { it.get("message").asString }.apiErrors()

    /**
     * Ends the PAN step; the server answers with the lead's updated details.
     */
    fun submitPan(): Observable<UserDetails> = api.submitPan(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /**
     * Reads the bank details already saved for this lead.
     */
    fun savedBank(): Observable<bankmodel.BankDetailsResponse> = api.bank(ekycUserId).apiErrors()

    /**
     * These IFSC lookups need no lead id; they depend only on the code, city or search text given.
     */
    fun ifscDetails(ifsc: String): Observable<bankmodel.IfscListResponse> = api.ifsc(ifsc).apiErrors()

    fun ifscCities(): Observable<List<bankmodel.CityInfo>> = api.ifscCities().apiErrors()

    fun searchIfsc(city: String, text: String): Observable<List<bankmodel.IfscSearchData>> = api.searchIfsc(city, text).apiErrors()

    fun bankList(): Observable<bankmodel.BankListResponse> = api.banks().apiErrors()

    /**
     * Only the bankCode of the request is sent, together with the lead id; its other fields are
     * dropped.
     */
    fun discoverAccounts(request: bankmodel.IfscSearchRequest): Observable<bankmodel.BankAccountListResponse> =
        api.discoverAccounts(mapOf("ekycUserId" to ekycUserId, "bankCode" to request.bankCode)).apiErrors()

    /**
     * Sends the typed account number and IFSC for the server to check.
     */
    fun verifyBank(accountNumber: String, ifsc: String): Observable<bankmodel.BankVerifyResponse> =
        api.verifyBank(mapOf("ekycUserId" to ekycUserId, "accountNumber" to accountNumber, "ifsc" to ifsc)).apiErrors()

    /**
     * Only accountNumber and branchName are taken from the request.
     */
    fun linkBank(request: bankmodel.BankRequest): Observable<bankmodel.BankVerifyResponse> =
        api.linkBank(mapOf("ekycUserId" to ekycUserId, "accountNumber" to request.accountNumber, "branchName" to request.branchName)).apiErrors()

    /**
     * documentType tells the server which kind of proof the document is.
     */
    fun uploadBankProof(documentType: String, document: String): Observable<panstatus.CmrUploadResult> =
        api.uploadBankProof(mapOf("ekycUserId" to ekycUserId, "documentType" to documentType, "document" to document)).apiErrors()

    fun deleteBank(): Observable<String> =
        api.deleteBank(mapOf("ekycUserId" to ekycUserId)).map { it.get("message").asString }.apiErrors()

    /**
     * Ends the bank step and answers with the updated lead details.
     */
    fun submitBank(): Observable<UserDetails> = api.submitBank(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /** The personal details; whether nominees may be given and the lead's document link are kept on the lead. */
    fun personalDetails(): Observable<ar.PersonalDetails> = api.personalDetails(ekycUserId).apiErrors().doOnNext { details ->
        userManager.getUser()?.let { userManager.setUser(it.copy(nomineeEnabled = details.nomineeEnabled, documentUrl = details.documentUrl)) }
    }

    /**
     * The nominee is serialised with Gson, and the lead id is added to the same JSON object before
     * sending.
     */
    fun addNominee(nominee: wr.NomineeData): Observable<String> =
        api.addNominee(withLead(nominee)).map { it.get("message").asString }.apiErrors()

    /** The older nominee step's lookups, and its choices with the nominees on record. */
    fun nomineeStates(): Observable<nomineecore.NomineeDetailsResponse> = api.nomineeStates().apiErrors()

    /**
     * The state code picks the city list; no lead id is needed.
     */
    fun nomineeCities(stateCode: String): Observable<nomineecore.CityListResponse> = api.nomineeCities(stateCode).apiErrors()

    /**
     * Looks up a pincode without any lead context.
     */
    fun postcode(pincode: String): Observable<nomineecore.PostcodeResponse> = api.postcode(pincode).apiErrors()

    /**
     * Lead-specific dropdown data, keyed by the kept id.
     */
    fun nomineeDetails(): Observable<nomineecore.DropdownData> = api.nomineeDetails(ekycUserId).apiErrors()

    /** The server's word on a nominee's or ([type] "NOMINEEWITNESS") the witness's PAN. */
    fun checkNomineePan(pan: String, type: String, applicantName: String): Observable<String> = api.checkNomineePan(
        mapOf("ekycUserId" to ekycUserId, "pan" to pan, "type" to type, "applicantName" to applicantName)
    ).map { it.get("message").asString }.apiErrors()

    /**
     * Sent as the request's own JSON plus the lead id.
     */
    fun saveNominees(request: nomineecore.NomineeRequest): Observable<String> =
        api.saveNominees(withLead(request)).map { it.get("message").asString }.apiErrors()

    /**
     * Unlike the other delete calls, this answer is a typed model whose message is read directly.
     */
    fun deleteNominee(nominee: String): Observable<String> =
        api.deleteNominee(mapOf("ekycUserId" to ekycUserId, "nominee" to nominee)).map { it.message }.apiErrors()

    /** ("1", the server's reason) when the answers are turned down, else ("0", null). */
    fun checkPersonalDetails(form: ar.FormModel): Observable<Pair<String, String?>> =
        api.checkPersonalDetails(withLead(form)).map { answer ->
            answer.get("status").asString to answer.get("message")?.takeIf { !it.isJsonNull }?.asString
        }.apiErrors()

    /**
     * Ends the personal-details step.
     */
    fun submitPersonalDetails(): Observable<UserDetails> = api.submitPersonalDetails(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /**
     * fundChips builds on this answer as well, so changes to its shape affect both.
     */
    fun fundState(): Observable<fundmodels.FundTransferResponse> = api.fundState(ekycUserId).apiErrors()

    /** "1" when the server takes [amount] as a first transfer. */
    fun validateFund(amount: Int): Observable<String> =
        api.validateFund(mapOf("ekycUserId" to ekycUserId, "amount" to amount.toString())).map { it.get("status").asString }.apiErrors()

    /**
     * The amount is sent as decimal text; for example, 5000 becomes "5000". The plan is named by
     * schemeId.
     */
    fun prepareFund(amount: Int, schemeId: String): Observable<String> =
        api.prepareFund(mapOf("ekycUserId" to ekycUserId, "amount" to amount.toString(), "schemeId" to schemeId))
            .map { it.get("message").asString }.apiErrors()

    /** The prepared transfer's details as JSON. */
    fun fundTransaction(): Observable<String> = api.fundTransaction(ekycUserId).map { it.toString() }.apiErrors()

    /**
     * The brokerage details are sent as JSON with the lead id added.
     */
    fun openFundOrder(details: brokerage.BrokerageDetails): Observable<brokerage.BrokerageResponse> = api.openFundOrder(withLead(details)).apiErrors()

    /**
     * Skipping funding is one call with the lead id only; its typed answer is passed on.
     */
    fun skipFund(): Observable<brokerage.SkipResponse> = api.skipFund(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /**
     * Ends the funding step.
     */
    fun submitFunding(): Observable<UserDetails> = api.submitFunding(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /**
     * Reads the CMR copy state for the kept lead.
     */
    fun cmrCopy(): Observable<rs.CmrUiState> = api.cmrCopy(ekycUserId).apiErrors()

    /** The server's check of a DP ID and proof: its code ("1" passed) and message. */
    fun validateCmr(dpId: String, proof: String): Observable<Pair<String, String>> =
        api.validateCmr(mapOf("ekycUserId" to ekycUserId, "dpId" to dpId, "proof" to proof))
            .map { it.get("code").asString to it.get("message").asString }.apiErrors()

    /**
     * Upload, delete and submit of the CMR copy each send the lead id. Delete returns only the
     * server's message.
     */
    fun uploadCmr(document: String): Observable<panstatus.CmrUploadResult> =
        api.uploadCmr(mapOf("ekycUserId" to ekycUserId, "document" to document)).apiErrors()

    fun deleteCmr(): Observable<String> =
        api.deleteCmr(mapOf("ekycUserId" to ekycUserId)).map { it.get("message").asString }.apiErrors()

    /**
     * Ends the CMR step.
     */
    fun submitCmr(): Observable<UserDetails> = api.submitCmr(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /**
     * The documents step state for the kept lead.
     */
    fun documents(): Observable<kt.DocumentsState> = api.documents(ekycUserId).apiErrors()

    /** [aadhaar]: the number the older Aadhaar step checked (the documents step names none). */
    fun startAadhaarKyc(aadhaar: String = ""): Observable<cs.TorvenorSessionModel> =
        api.startAadhaarKyc(mapOf("ekycUserId" to ekycUserId, "aadhaar" to aadhaar)).apiErrors()

    /** The server's word on the KYC session [documentId] that ended with [message]. */
    fun aadhaarKycResult(documentId: String, message: String): Observable<String> = api.aadhaarKycResult(mapOf(
        "ekycUserId" to ekycUserId, "documentId" to documentId, "message" to message
    )).map { it.get("message").asString }.apiErrors()

    /**
     * Starts a DigiLocker request. digilockerResult is later called with the accessRequestId that
     * the flow returns.
     */
    fun startDigilocker(): Observable<cs.DocumentDetails> = api.startDigilocker(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /**
     * Sends the accessRequestId to the server, which answers with the uploaded file's result.
     */
    fun digilockerResult(accessRequestId: String): Observable<cs.UploadResult> =
        api.digilockerResult(mapOf("ekycUserId" to ekycUserId, "accessRequestId" to accessRequestId)).apiErrors()

    /**
     * Reads the live photo entries kept for the lead.
     */
    fun livePhoto(): Observable<List<documents.DocumentItem>> = api.livePhoto(ekycUserId).apiErrors()

    /**
     * Each LocationInfo field is sent under its own key next to the lead id.
     */
    fun liveness(location: geo.LocationInfo): Observable<selfie.LivenessConfig> = api.liveness(mapOf(
        "ekycUserId" to ekycUserId, "city" to location.city, "state" to location.state, "country" to location.country, "ipAddress" to location.ipAddress
    )).apiErrors()

    /**
     * The lead id goes as a separate argument rather than inside the model.
     */
    fun uploadLivePhoto(model: selfie.HyperVergeRequestModel): Observable<documents.LivePhotoUploadResponse> =
        api.uploadLivePhoto(ekycUserId, model).apiErrors()

    /**
     * Lists the Aadhaar documents held for the lead.
     */
    fun aadhaarDocuments(): Observable<List<response.DocumentItem>> = api.aadhaar(ekycUserId).apiErrors()

    /** "SUCCESS" when the server takes [aadhaar], else its reason. */
    fun checkAadhaar(aadhaar: String): Observable<String> =
        api.checkAadhaar(mapOf("ekycUserId" to ekycUserId, "aadhaar" to aadhaar)).map { it.get("message").asString }.apiErrors()

    /** The Aadhaar file the KYC session [documentId] fetched, for the older Aadhaar step. */
    fun aadhaarKycFile(documentId: String, message: String): Observable<cs.UploadResult> =
        api.aadhaarKycResult(mapOf("ekycUserId" to ekycUserId, "documentId" to documentId, "message" to message))
            .map { cs.UploadResult(it.get("fileName").asString, it.get("hasPan").asBoolean) }.apiErrors()

    /**
     * documentType names which Aadhaar copy, so delete must be given the same type to remove it.
     */
    fun uploadAadhaarCopy(documentType: String, document: String): Observable<panstatus.CmrUploadResult> =
        api.uploadAadhaarCopy(mapOf("ekycUserId" to ekycUserId, "documentType" to documentType, "document" to document)).apiErrors()

    /**
     * Removes the copy of the given type and returns the server's message.
     */
    fun deleteAadhaarCopy(documentType: String): Observable<String> =
        api.deleteAadhaarCopy(mapOf("ekycUserId" to ekycUserId, "documentType" to documentType)).map { it.get("message").asString }.apiErrors()

    /**
     * consent goes as "true" or "false" text. The other fields pass unchanged.
     */
    fun submitAadhaar(consent: Boolean, aadharDocId: String, consentVersion: String, location: String): Observable<List<zq.OtherDetailsData>> =
        api.submitAadhaar(mapOf(
            "ekycUserId" to ekycUserId, "consent" to consent.toString(), "aadharDocId" to aadharDocId,
            "consentVersion" to consentVersion, "location" to location
        )).apiErrors()

    /**
     * Upload and delete of the signature both send the lead id; delete yields the server's
     * message.
     */
    fun uploadSignature(document: String): Observable<panstatus.CmrUploadResult> =
        api.uploadSignature(mapOf("ekycUserId" to ekycUserId, "document" to document)).apiErrors()

    fun deleteSignature(): Observable<String> =
        api.deleteSignature(mapOf("ekycUserId" to ekycUserId)).map { it.get("message").asString }.apiErrors()

    /**
     * Reads the income proof state.
     */
    fun incomeProof(): Observable<zs.IncomeProofData> = api.incomeProof(ekycUserId).apiErrors()

    /**
     * documentType names the kind of income proof being uploaded.
     */
    fun uploadIncomeProof(documentType: String, document: String): Observable<panstatus.CmrUploadResult> =
        api.uploadIncomeProof(mapOf("ekycUserId" to ekycUserId, "documentType" to documentType, "document" to document)).apiErrors()

    /**
     * Removes the uploaded proof and returns the server's message.
     */
    fun deleteIncomeProof(): Observable<String> =
        api.deleteIncomeProof(mapOf("ekycUserId" to ekycUserId)).map { it.get("message").asString }.apiErrors()

    /** The server's answer to a skipped income proof: its code ("1" skipped) and message. */
    fun skipIncomeProof(): Observable<Pair<String, String>> =
        api.skipIncomeProof(mapOf("ekycUserId" to ekycUserId)).map { it.get("code").asString to it.get("message").asString }.apiErrors()

    /**
     * Ends the documents step. The answer is the list for the next, other-details page.
     */
    fun submitDocuments(): Observable<List<zq.OtherDetailsData>> = api.submitDocuments(mapOf("ekycUserId" to ekycUserId)).apiErrors()

    /**
     * The form is sent as JSON with the lead id added.
     */
    fun saveOtherDetails(form: model.OtherDetailsForm): Observable<zq.ContentResult> = api.saveOtherDetails(withLead(form)).apiErrors()

    /** [body] as JSON with the lead's id added. */
    fun esignOptions(): Observable<model.EsignVisibility> = api.esign(ekycUserId).apiErrors()
        .map { model.EsignVisibility(it.get("showOtp").asBoolean, it.get("showOffline").asBoolean) }

    /**
     * esignOptions, this call and esignAttempts all read the same e-sign endpoint. Each call sends
     * its own request and keeps different fields of the answer.
     */
    fun esignType(): Observable<model.SignTypeState> = api.esign(ekycUserId).apiErrors()
        .map { model.SignTypeState(it.get("signed").asBoolean, it.get("signType").asString) }

    /**
     * The code is "0" while attempts remain and "1" once they run out; for example, attemptsLeft 2
     * gives "0" and attemptsLeft 0 gives "1". The server's attemptsMessage goes with it.
     */
    fun esignAttempts(): Observable<com.calrirex.jetrevamp.kraesign.OtpResult> = api.esign(ekycUserId).apiErrors().map {
        com.calrirex.jetrevamp.kraesign.OtpResult(if (it.get("attemptsLeft").asInt > 0) "0" else "1", it.get("attemptsMessage").asString)
    }

    /**
     * termsAccepted is sent as "true" or "false". The answer's documentId, signerId and token
     * become the UiEvent that starts signing.
     */
    fun startEsign(termsAccepted: Boolean): Observable<model.UiEvent> =
        api.startEsign(mapOf("ekycUserId" to ekycUserId, "termsAccepted" to termsAccepted.toString())).apiErrors()
            .map { model.UiEvent(it.get("documentId").asString, it.get("signerId").asString, it.get("token").asString) }

    /**
     * Each field of the signing result is forwarded under its own key. Only the server's message
     * comes back.
     */
    fun esignResult(result: event.SignEvent.TorvenorResult): Observable<String> = api.esignResult(mapOf(
        "ekycUserId" to ekycUserId, "documentId" to result.documentId, "status" to result.status, "message" to result.message,
        "txnId" to result.txnId, "screen" to result.screen, "stateCode" to result.stateCode
    )).apiErrors().map { it.get("message").asString }

    /**
     * Gives the offline form's address and the server's message.
     */
    fun chooseOfflineEsign(): Observable<Pair<String, String>> = api.chooseOfflineEsign(mapOf("ekycUserId" to ekycUserId)).apiErrors()
        .map { it.get("formUrl").asString to it.get("message").asString }

    /**
     * The answer's msg and transactionId are kept for nsdlEsignResult, which needs that
     * transactionId.
     */
    fun nsdlEsign(termsAccepted: Boolean): Observable<model.JetFundTransferView> =
        api.nsdlEsign(mapOf("ekycUserId" to ekycUserId, "termsAccepted" to termsAccepted.toString())).apiErrors()
            .map { model.JetFundTransferView(it.get("msg").asString, it.get("transactionId").asString) }

    /**
     * Passes back the signed response with the transaction id from nsdlEsign, and returns the
     * answer's status.
     */
    fun nsdlEsignResult(signedResponse: String, transactionId: String): Observable<String> = api.nsdlEsignResult(
        mapOf("ekycUserId" to ekycUserId, "signedResponse" to signedResponse, "transactionId" to transactionId)
    ).apiErrors().map { it.get("status").asString }

    /** Ends the e-sign step and keeps the opened account's client code and name with the lead; gives the next step. */
    fun submitEsign(mode: String): Observable<String> = api.submitEsign(mapOf("ekycUserId" to ekycUserId, "mode" to mode)).apiErrors().map { answer ->
        val user = userManager.getUser()
        // The user is updated only when one is kept and the answer carries clientCode. Its "name"
        // field is then read as well.
        if (user != null && answer.has("clientCode")) {
            userManager.setUser(user.copy(clientCode = answer.get("clientCode").asString, userName = answer.get("name").asString))
        }
        // The next page is returned whether or not anything was kept.
        answer.get("nextPage").asString
    }

    /**
     * clientProfile reads this same endpoint; each call is its own request.
     */
    fun congratulation(): Observable<fn.UserDetails> = api.congratulation(ekycUserId).apiErrors().map {
        fn.UserDetails(it.get("addFundRequired").asBoolean, it.get("showReferralLogo").asBoolean, it.get("referralText").asString)
    }

    /**
     * Returns the referral code and whether the join took effect.
     */
    fun joinReferral(clientCode: String): Observable<Pair<String, Boolean>> =
        api.joinReferral(mapOf("ekycUserId" to ekycUserId, "clientCode" to clientCode)).apiErrors()
            .map { it.get("referralCode").asString to it.get("joined").asBoolean }

    /** The suggested first amounts, as the funding step offers them. */
    fun fundChips(): Observable<nr.FundChipsResponse> = fundState().map { state ->
        nr.FundChipsResponse(state.chips.map { nr.FundChipsResponse.Chip(it.amount, it.selected) })
    }

    /**
     * Takes only the client code and email from the congratulation answer.
     */
    fun clientProfile(): Observable<xs.ProfileData> = api.congratulation(ekycUserId).apiErrors()
        .map { xs.ProfileData(it.get("clientCode").asString, it.get("email").asString) }

    /**
     * Reads the feedback form for the lead.
     */
    fun feedbackForm(): Observable<feedback.FeedbackForm> = api.feedbackForm(ekycUserId).apiErrors()

    /**
     * The result is sent as JSON with the lead id, and clientCode is added to the same object.
     */
    fun submitFeedback(clientCode: String, result: feedback.FeedbackItemsResult): Observable<String> =
        api.submitFeedback(withLead(result).apply { addProperty("clientCode", clientCode) }).apiErrors().map { it.get("message").asString }

    /**
     * skipped is sent as "true" or "false".
     */
    fun finishFeedback(skipped: Boolean): Observable<String> =
        api.finishFeedback(mapOf("ekycUserId" to ekycUserId, "skipped" to skipped.toString())).apiErrors().map { it.get("message").asString }

    /** The funding step with plans. */
    fun schemeState(): Observable<payment.JetFundTransferView> = api.schemeState(ekycUserId).apiErrors()

    /**
     * The scheme code and the lead id both go as separate arguments.
     */
    fun schemeBrokerage(schemeCode: String): Observable<schemebrokerage.BrokerageSheetData> =
        api.schemeBrokerage(ekycUserId, schemeCode).apiErrors()

    /** A broker's sub-brokers and traders. */
    fun schemeMargin(): Observable<Pair<List<payment.SubBrokerItem>, List<payment.TraderItem>>> = api.schemeMargin(ekycUserId).map {
        // The two arrays are parsed with Gson and turned into lists. This happens before
        // apiErrors, so a parse failure is passed on unchanged.
        gson.fromJson(it.get("subBrokers"), Array<payment.SubBrokerItem>::class.java).toList() to
            gson.fromJson(it.get("traders"), Array<payment.TraderItem>::class.java).toList()
    }.apiErrors()

    /** The server's answer to the chosen plan: its status ("1" kept) and message. */
    fun selectScheme(schemeCode: String, amount: String, dpTariff: String, subBroker: String = "", trader: String = ""): Observable<Pair<String, String>> =
        api.selectScheme(
            mapOf("ekycUserId" to ekycUserId, "schemeCode" to schemeCode, "amount" to amount, "dpTariff" to dpTariff, "subBroker" to subBroker, "trader" to trader)
        ).map(::statusMessage).apiErrors()

    /**
     * sourceCode travels next to the scheme and amount. The answer's typed selection is passed on.
     */
    fun paySchemeOnline(schemeCode: String, amount: String, sourceCode: String): Observable<schemeapi.SchemeSelection> =
        api.paySchemeOnline(mapOf("ekycUserId" to ekycUserId, "schemeCode" to schemeCode, "amount" to amount, "sourceCode" to sourceCode)).apiErrors()

    /**
     * Gives the status and message through statusMessage, like selectScheme.
     */
    fun recordCheque(chequeNumber: String, chequeDate: String, amount: String): Observable<Pair<String, String>> =
        api.recordCheque(mapOf("ekycUserId" to ekycUserId, "chequeNumber" to chequeNumber, "chequeDate" to chequeDate, "amount" to amount))
            .map(::statusMessage).apiErrors()

    /** The cheque's approval: APPROVED, PENDING or REJECT. */
    fun chequeApproval(chequeNumber: String, chequeDate: String, amount: String): Observable<String> =
        api.chequeApproval(mapOf("ekycUserId" to ekycUserId, "chequeNumber" to chequeNumber, "chequeDate" to chequeDate, "amount" to amount))
            .map { it.get("result").asString }.apiErrors()

    /** The account details for adding the paid plan, as JSON text. */
    fun schemeAccount(): Observable<String> = api.schemeAccount(ekycUserId).map { it.toString() }.apiErrors()

    /**
     * The request is sent as JSON with the lead id added.
     */
    fun addScheme(request: schemeapi.AddSchemeRequest): Observable<schemeapi.SchemeSubmitResult> = api.addScheme(withLead(request)).apiErrors()

    /**
     * Reads both fields as text; used by selectScheme and recordCheque.
     */
    private fun statusMessage(answer: JsonObject) = answer.get("status").asString to answer.get("message").asString

    /**
     * The body must serialise to a JSON object. addProperty replaces any ekycUserId the body
     * already had with the kept one.
     */
    private fun withLead(body: Any): JsonObject = gson.toJsonTree(body).asJsonObject.apply { addProperty("ekycUserId", ekycUserId) }

    /**
     * A fresh EkycUser replaces the kept one, so fields such as email or clientCode from an
     * earlier user are not carried over. Missing ids become empty text.
     */
    private fun keepLead(response: LeadResponse, mobile: String) {
        if (response.status) {
            userManager.setUser(
                EkycUser(
                    response.ekycuserid.orEmpty(), response.leadSquaredId.orEmpty(),
                    response.prospectOpportunityId.orEmpty(), mobile
                )
            )
        }
    }

    /**
     * copy keeps every other field of the kept user. Nothing changes unless the status is exactly
     * "1".
     */
    private fun keepEmail(response: EmailVerifyResponse, email: String) {
        val user = userManager.getUser()
        if (response.status == "1" && user != null) userManager.setUser(user.copy(email = email, emailVerified = true))
    }

    /**
     * Only an HttpException is rewritten. Any other error, including one thrown by a map step,
     * passes as it is.
     */
    private fun <T> Observable<T>.apiErrors(): Observable<T> = onErrorResumeNext { e: Throwable ->
        Observable.error(
            if (e is HttpException) {
                // The error body can be read only once, and it is read here. A missing body
                // becomes empty text.
                val body = e.response()?.errorBody()?.string().orEmpty()
                // Empty or non-JSON text gives null rather than failing, so message and code are
                // then null.
                val json = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull()
                // For example, a body of {"message":"Invalid OTP","code":"E1"} gives
                // ErrorBody("Invalid OTP", "E1").
                ApiException(ErrorBody(json?.get("message")?.asString, json?.get("code")?.asString))
            } else e
        )
    }
}
