// Stands in for the broker's account-opening (eKYC) server: leads, their mobile and email OTPs and
// the step each lead goes on with, and the answers the steps keep (PAN and date of birth, checked
// against a small KRA directory). State is kept in memory, seeded from stubs/server/seed/ekyc.json;
// an OTP the server "sends" is kept where a test can read it, as a phone would read the SMS.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle
import kotlin.random.Random

/**
 * [signedBy]: who the e-sign service's signing page signed a document for (null while unsigned);
 * [kyc]: the KYC gateway's documents and the access DigiLocker granted, which the Aadhaar calls check;
 * [payin]: the pay-in, whose clients a lead paying its first transfer and an opened account become.
 */
class EkycRoutes(seedDir: File, private val signedBy: (String) -> String?, private val kyc: KycRoutes, private val payin: PayinRoutes, private val baseUrl: () -> String) {

    class Referrer(val referralCode: String, val referralName: String, val clientCode: String, val email: String, val contactNumber: String)

    /** A PAN as the KRA knows it; [dematHolder]: its holder already has a demat account elsewhere. */
    class PanRecord(val pan: String, val name: String, val dob: String, val aadhaarSeeded: Boolean, val dematHolder: Boolean)

    /** A bank branch by its IFSC. */
    class Branch(val ifsc: String, val bankName: String, val bankCode: String, val branch: String, val city: String)

    /** An account as its bank knows it: the holder's name decides whether a lead's account is verified. */
    class BankAccount(val bankCode: String, val accountNumber: String, val ifsc: String, val holder: String, val mobile: String)

    class Seed(
        val minVersionCode: Int, val firstStep: String, val referrers: List<Referrer>, val pages: Map<String, String>,
        val panRecords: List<PanRecord>, val branches: List<Branch>, val bankAccounts: List<BankAccount>,
        val bankProofs: Map<String, String>,
        /** Each personal-details question's answers by its type. */
        val personalOptions: Map<String, List<Option>>,
        val primaryRelations: List<Option>, val secondaryRelations: List<Option>,
        val minFund: Int, val fundChips: List<String>, val brokerageSchemes: List<Scheme>,
        /** The proofs of an existing demat account a CMR copy may be, by key. */
        val cmrProofs: Map<String, String>,
        /** The income proofs the documents step offers, by document type. */
        val incomeProofs: Map<String, String>,
        /** The e-sign step's signer ("TORVENOR" or "NSDL") and how many signings a lead may start. */
        val esignType: String, val esignAttempts: Int,
        /** The older nominee step's address lookups (pincodes with their city and state) and the genders it offers. */
        val postcodes: List<Postcode>, val genders: List<Option>,
        /** The funding step with plans: the DP tariffs offered, and the sub-brokers and traders a broker may name. */
        val dpTariffs: List<String>, val subBrokers: List<String>, val traders: List<String>
    )

    class Postcode(val pincode: String, val city: String, val state: String, val stateCode: String)

    /** A brokerage plan for first funds from [slabAmount] up. */
    class Scheme(val schemeId: String, val schemeName: String, val slabAmount: String, val brokerage: String)

    class Option(val title: String, val code: String)

    /** A nominee the lead named; [relation] is a relation code, [share] a percentage of the holdings; [form]: the older nominee step's fields as sent. */
    class Nominee(val name: String, val relation: String, val dob: String, val share: Int, val form: Map<String, String> = emptyMap())

    class Lead(val ekycUserId: String, val mobile: String, var name: String) {
        val lsqId = "LSQ-$ekycUserId"
        val prospectOpportunityId = "OPP-$ekycUserId"
        var otp = ""
        var mobileVerified = false
        var email = ""
        var emailVerified = false

        /** The step the lead goes on with; a test may move it. */
        var nextPage = "OTPEMAIL"
        var pan = ""
        var panName = ""
        var dob = ""
        var panVerified = false
        var panDocument = ""

        /** Whether the app was told a copy of this unverified PAN may be uploaded. */
        var panCopyOffered = false

        /** The bank account given at the bank step, and whether its bank confirmed the holder. */
        var accountNumber = ""
        var ifsc = ""
        var bankVerified = false
        var bankProofType = ""
        var bankProof = ""

        /** The personal-details answers by question type (empty until the form is accepted), and the nominees. */
        val personal = mutableMapOf<String, String>()
        val nominees = mutableListOf<Nominee>()

        /** The prepared first transfer, its payment order (paid at the pay-in), whether its plan was paid in the funding step with plans, or the step skipped. */
        var fundAmount = 0
        var fundScheme = ""
        var fundOrderId = ""
        var fundPaid = false
        var fundSkipped = false

        /** The funding step with plans: the DP tariff, a broker's sub-broker and trader, how the lead pays, the cheque given and its approval ("PENDING" until a test sets "APPROVED" or "REJECT"). */
        var dpTariff = ""
        var subBroker = ""
        var trader = ""
        var fundMode = ""
        var chequeNumber = ""
        var chequeDate = ""
        var chequeStatus = ""

        /** The existing demat account's DP ID and proof, once checked, and its uploaded copy. */
        var dpId = ""
        var cmrProof = ""
        var cmrCopy = ""

        /** The documents step's uploads: signature, live photo (a test may give it), income proof (or skipped). */
        var signature = ""
        var livePhoto = ""
        /** The older documents step's live photo checks opened so far, and the last one's id. */
        var livenessChecks = 0
        var livenessTransaction = ""
        var incomeProofType = ""
        var incomeProof = ""
        var incomeProofSkipped = false

        /** Whether the lead's Aadhaar was verified (a test may verify it), and how: the KYC session's document or the DigiLocker access. */
        var aadhaarVerified = false
        var aadhaarProof = ""
        /** The channel the lead came from (its registration's utm_source, else its lead source): "AINXT" leads verify their Aadhaar through DigiLocker, others in a KYC session. */
        var aadhaarSource = ""
        /** The KYC sessions opened for the Aadhaar so far, and the last one's document. */
        var kycSessions = 0
        var kycDocument = ""

        /** The older Aadhaar step: the checked number, its KYC session (and whether it fetched the Aadhaar), the copies given instead, whether the other details were given, and whether the step went straight through. */
        var aadhaarNumber = ""
        var aadhaarKyc = false
        var aadhaarFront = ""
        var aadhaarBack = ""
        var aadhaarPanCopy = ""
        var otherDetailsGiven = false
        var aadhaarStp = false

        /** The e-sign step: signings started, the document (or NSDL request) of the last, whether it was signed or paper chosen. */
        var esignStarted = 0
        var esignDocument = ""
        var esignSigner = ""
        var esignTransaction = ""
        var esigned = false
        var esignOffline = false

        /** The client code of the account the signed application opened, and the client's referral code once made. */
        var clientCode = ""
        var referralCode = ""
    }

    private class EmailOtp(val lead: Lead, val email: String, var otp: String)

    private val gson = Gson()
    private val seed = gson.fromJson(File(seedDir, "ekyc.json").readText(), Seed::class.java)

    /** The leads by mobile number. */
    val leads = mutableMapOf<String, Lead>()
    private val emailOtps = mutableMapOf<String, EmailOtp>()

    /** The last OTP sent to [mobile], as its SMS would show it. */
    fun otpFor(mobile: String) = leads[mobile]?.otp.orEmpty()

    /** The last OTP sent to [email]. */
    fun emailOtpFor(email: String) = emailOtps.values.lastOrNull { it.email == email }?.otp.orEmpty()

    fun respond(route: String, query: Map<String, String>, body: String): Pair<Int, Any> {
        val request = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        fun field(name: String) = request.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        return when (route) {
            "GET /ekyc/appversion" -> 200 to mapOf(
                "status" to if ((query["versionCode"]?.toIntOrNull() ?: 0) < seed.minVersionCode) "0" else "1"
            )
            "POST /ekyc/referral" -> 200 to referral(field("referralCode"), field("mobile"))
            "POST /ekyc/register" -> register(request)
            "POST /ekyc/otp/send" -> 200 to sendOtp(field("mobile"))
            "POST /ekyc/otp/verify" -> verifyOtp(field("mobile"), field("otp"))
            "POST /ekyc/truecaller" -> leads[field("mobile")]?.let { 200 to verified(it) } ?: error("Please register first")
            "POST /ekyc/email/otp" -> sendEmailOtp(field("ekycUserId"), field("email"))
            "POST /ekyc/email/resend" -> emailOtps[field("uniqueId")]?.let {
                it.otp = newOtp()
                200 to mapOf("uniqueId" to field("uniqueId"))
            } ?: error("Please ask for an OTP first")
            "POST /ekyc/email/verify" -> 200 to verifyEmail(field("uniqueId"), field("email"), field("otp"))
            "POST /ekyc/email/google" -> googleEmail(field("ekycUserId"), field("email"))
            "GET /ekyc/user" -> leadById(query["ekycUserId"].orEmpty())
                ?.let { 200 to mapOf("ekycUserId" to it.ekycUserId, "nextPage" to it.nextPage, "isStp" to it.aadhaarStp) }
                ?: (404 to mapOf("message" to "No such lead"))
            "GET /ekyc/page" -> seed.pages[query["id"]]?.let { 200 to mapOf("url" to baseUrl() + it) }
                ?: (404 to mapOf("message" to "No such page"))
            "GET /ekyc/pan" -> leadById(query["ekycUserId"].orEmpty())?.let { 200 to panDetails(it) } ?: error("No such lead")
            "POST /ekyc/pan/validate" -> leadById(field("ekycUserId"))?.let { 200 to validatePan(it, field("pan")) } ?: error("No such lead")
            "POST /ekyc/pan/verify" -> leadById(field("ekycUserId"))?.let { verifyPan(it, field("pan"), field("dob")) } ?: error("No such lead")
            "POST /ekyc/pan/upload" -> leadById(field("ekycUserId"))?.let { uploadPan(it, field("pan"), field("dob"), field("document")) }
                ?: error("No such lead")
            "POST /ekyc/pan/delete" -> leadById(field("ekycUserId"))?.takeIf { it.panDocument.isNotEmpty() }?.let {
                it.panDocument = ""
                200 to mapOf("message" to "PAN copy deleted")
            } ?: error("No PAN copy to delete")
            "POST /ekyc/pan/submit" -> leadById(field("ekycUserId"))?.let { submitPan(it) } ?: error("No such lead")
            "GET /ekyc/bank" -> leadById(query["ekycUserId"].orEmpty())?.let { 200 to bankDetails(it) } ?: error("No such lead")
            "GET /ekyc/ifsc" -> seed.branches.firstOrNull { it.ifsc == query["ifsc"].orEmpty().uppercase() }
                ?.let { 200 to mapOf("banks" to listOf(mapOf("bankName" to it.bankName)), "searchTypes" to listOf(mapOf("type" to 0))) }
                ?: fieldError("4", "Please enter a valid IFSC")
            "GET /ekyc/ifsc/cities" -> 200 to seed.branches.map { it.city }.distinct().sorted().map { mapOf("name" to it) }
            "GET /ekyc/ifsc/search" -> 200 to seed.branches.filter {
                it.city.equals(query["city"].orEmpty(), ignoreCase = true) &&
                    (it.bankName + " " + it.branch).contains(query["text"].orEmpty().trim(), ignoreCase = true)
            }.map { mapOf("ifscCode" to it.ifsc, "bankName" to it.bankName, "branchName" to it.branch, "city" to it.city) }
            "GET /ekyc/banks" -> 200 to mapOf("banks" to seed.branches.distinctBy { it.bankCode }.map { mapOf("bankName" to it.bankName, "bankCode" to it.bankCode) })
            "POST /ekyc/bank/discover" -> leadById(field("ekycUserId"))?.let { lead ->
                200 to mapOf("accounts" to seed.bankAccounts.filter { it.mobile == lead.mobile && it.bankCode == field("bankCode") }.map { account ->
                    val branch = seed.branches.first { it.ifsc == account.ifsc }
                    mapOf("accountNumber" to account.accountNumber, "branchName" to branch.branch, "bankAddress" to branch.branch + ", " + branch.city, "ifscCode" to account.ifsc)
                })
            } ?: error("No such lead")
            "POST /ekyc/bank/verify" -> leadById(field("ekycUserId"))?.let { verifyBank(it, field("accountNumber"), field("ifsc")) } ?: error("No such lead")
            "POST /ekyc/bank/link" -> leadById(field("ekycUserId"))?.let { lead ->
                seed.bankAccounts.firstOrNull { it.mobile == lead.mobile && it.accountNumber == field("accountNumber") }
                    ?.let { verifyBank(lead, it.accountNumber, it.ifsc) } ?: error("This account was not found at your bank")
            } ?: error("No such lead")
            "POST /ekyc/bank/proof" -> leadById(field("ekycUserId"))?.let { uploadBankProof(it, field("documentType"), field("document")) } ?: error("No such lead")
            "POST /ekyc/bank/delete" -> leadById(field("ekycUserId"))?.takeIf { it.accountNumber.isNotEmpty() && it.nextPage == "BANK" }?.let {
                it.accountNumber = ""
                it.ifsc = ""
                it.bankVerified = false
                it.bankProof = ""
                it.bankProofType = ""
                200 to mapOf("message" to "Bank details deleted")
            } ?: error("No bank details to delete")
            "POST /ekyc/bank/submit" -> leadById(field("ekycUserId"))?.let { submitBank(it) } ?: error("No such lead")
            "GET /ekyc/personal" -> leadById(query["ekycUserId"].orEmpty())?.let { 200 to personalDetails(it) } ?: error("No such lead")
            "POST /ekyc/nominee" -> leadById(field("ekycUserId"))?.let { addNominee(it, request) } ?: error("No such lead")
            "POST /ekyc/personal/check" -> leadById(field("ekycUserId"))?.let { 200 to checkPersonal(it, request) } ?: error("No such lead")
            "POST /ekyc/personal/submit" -> leadById(field("ekycUserId"))?.let { submitPersonal(it) } ?: error("No such lead")
            "GET /ekyc/nominee/states" -> 200 to mapOf("states" to seed.postcodes.distinctBy { it.stateCode }
                .map { mapOf("stateName" to it.state, "stateCode" to it.stateCode) })
            "GET /ekyc/nominee/cities" -> 200 to mapOf("cities" to seed.postcodes.filter { it.stateCode == query["stateCode"] }
                .map { it.city }.distinct().map { mapOf("cityName" to it) })
            "GET /ekyc/nominee/postcode" -> seed.postcodes.filter { it.pincode == query["pincode"] }.takeIf { it.isNotEmpty() }
                ?.let { 200 to mapOf("postcodes" to it) } ?: error("Please enter a valid pincode")
            "GET /ekyc/nominee/details" -> leadById(query["ekycUserId"].orEmpty())?.let { 200 to nomineeDetails(it) } ?: error("No such lead")
            "POST /ekyc/nominee/pan" -> leadById(field("ekycUserId"))
                ?.let { checkNomineePan(it, field("pan").uppercase(), field("type"), field("applicantName")) } ?: error("No such lead")
            "POST /ekyc/nominee/save" -> leadById(field("ekycUserId"))?.let { saveNominees(it, request) } ?: error("No such lead")
            "POST /ekyc/nominee/delete" -> leadById(field("ekycUserId"))?.let { deleteNominee(it, field("nominee")) } ?: error("No such lead")
            "GET /ekyc/fund" -> leadById(query["ekycUserId"].orEmpty())?.let { 200 to fundState(it) } ?: error("No such lead")
            "POST /ekyc/fund/validate" -> leadById(field("ekycUserId"))?.let { validateFund(field("amount").toIntOrNull() ?: 0) } ?: error("No such lead")
            "POST /ekyc/fund/prepare" -> leadById(field("ekycUserId"))?.let { prepareFund(it, field("amount").toIntOrNull() ?: 0, field("schemeId")) }
                ?: error("No such lead")
            "GET /ekyc/fund/transaction" -> leadById(query["ekycUserId"].orEmpty())?.takeIf { it.fundAmount > 0 }?.let { 200 to fundTransaction(it) }
                ?: error("Please add an amount first")
            "POST /ekyc/fund/order" -> leadById(field("ekycUserId"))?.takeIf { it.fundAmount > 0 && field("amount") == it.fundAmount.toString() }?.let {
                it.fundOrderId = "ORD-" + it.ekycUserId + "-" + it.fundAmount
                payin.addClient(it.ekycUserId, it.email, it.mobile, payinBank(it), it.fundOrderId)
                200 to mapOf("orderId" to it.fundOrderId, "schemeCode" to it.fundScheme)
            } ?: error("Please add an amount first")
            "POST /ekyc/fund/skip" -> leadById(field("ekycUserId"))?.let { lead ->
                if (fundPaid(lead)) 200 to mapOf("status" to "0", "message" to "Your funds are already added", "nextPage" to lead.nextPage)
                else {
                    lead.fundSkipped = true
                    200 to mapOf("status" to "1", "message" to "Funding skipped", "nextPage" to afterFunding(lead))
                }
            } ?: error("No such lead")
            "POST /ekyc/fund/submit" -> leadById(field("ekycUserId"))?.let { lead ->
                if (!fundPaid(lead)) error("Please add funds or skip this step")
                else 200 to mapOf("ekycUserId" to lead.ekycUserId, "nextPage" to afterFunding(lead))
            } ?: error("No such lead")
            "GET /ekyc/cmr" -> leadById(query["ekycUserId"].orEmpty())?.let { 200 to cmrState(it) } ?: error("No such lead")
            "POST /ekyc/cmr/validate" -> leadById(field("ekycUserId"))?.let { 200 to validateCmr(it, field("dpId"), field("proof")) } ?: error("No such lead")
            "POST /ekyc/cmr/upload" -> leadById(field("ekycUserId"))?.let { uploadCmr(it, field("document")) } ?: error("No such lead")
            "POST /ekyc/cmr/delete" -> leadById(field("ekycUserId"))?.takeIf { it.cmrCopy.isNotEmpty() && it.nextPage == "CMRCOPY" }?.let {
                it.cmrCopy = ""
                200 to mapOf("message" to "CMR copy deleted")
            } ?: error("No CMR copy to delete")
            "POST /ekyc/cmr/submit" -> leadById(field("ekycUserId"))?.let { submitCmr(it) } ?: error("No such lead")
            else -> documentsRoute(route, query, ::field) ?: esignRoute(route, query, ::field) ?: schemeRoute(route, query, ::field)
                ?: (404 to mapOf("code" to "NOT_FOUND", "message" to "No such call"))
        }
    }

    /** The documents step's calls, for the lead the call names. */
    private fun documentsRoute(route: String, query: Map<String, String>, field: (String) -> String): Pair<Int, Any>? {
        val lead = leadById(query["ekycUserId"] ?: field("ekycUserId")) ?: return if (route in ROUTES) error("No such lead") else null
        val open = lead.nextPage == "UPLOADDOCUMENT"
        return when (route) {
            "GET /ekyc/documents" -> 200 to documentsState(lead)
            "POST /ekyc/signature/upload" -> when {
                !open -> error("Your documents are already submitted")
                field("document").isEmpty() -> error("Please sign or choose your signature")
                else -> {
                    lead.signature = field("document")
                    200 to mapOf("uploadStatus" to "UPLOADED", "message" to "Signature uploaded", "rejectReason" to "", "url" to lead.signature)
                }
            }
            "POST /ekyc/signature/delete" -> if (open && lead.signature.isNotEmpty()) {
                lead.signature = ""
                200 to mapOf("message" to "Signature deleted")
            } else error("No signature to delete")
            "GET /ekyc/incomeproof" -> 200 to mapOf(
                "items" to seed.incomeProofs.map { mapOf("documentType" to it.key, "name" to it.value) },
                "selectedType" to seed.incomeProofs[lead.incomeProofType].orEmpty(),
                "status" to if (lead.incomeProof.isEmpty()) "NOT_UPLOADED" else "UPLOADED", "reason" to ""
            )
            "POST /ekyc/incomeproof/upload" -> when {
                !open -> error("Your documents are already submitted")
                field("documentType") !in seed.incomeProofs -> error("Please choose an income proof")
                field("document").isEmpty() -> error("Please choose your income proof")
                else -> {
                    lead.incomeProofType = field("documentType")
                    lead.incomeProof = field("document")
                    lead.incomeProofSkipped = false
                    200 to mapOf("uploadStatus" to "UPLOADED", "message" to "Income proof uploaded", "rejectReason" to "", "url" to lead.incomeProof)
                }
            }
            "POST /ekyc/incomeproof/delete" -> if (open && lead.incomeProof.isNotEmpty()) {
                lead.incomeProof = ""
                lead.incomeProofType = ""
                200 to mapOf("message" to "Income proof deleted")
            } else error("No income proof to delete")
            "POST /ekyc/incomeproof/skip" -> 200 to if (lead.incomeProof.isNotEmpty()) {
                mapOf("code" to "0", "message" to "Please delete your income proof to skip it")
            } else {
                lead.incomeProofSkipped = true
                mapOf("code" to "1", "message" to "Income proof skipped")
            }
            "POST /ekyc/documents/submit" -> 200 to listOf(submitDocuments(lead))
            "POST /ekyc/aadhaar/kyc", "POST /ekyc/aadhaar/digilocker" -> when {
                !open -> error("Your documents are already submitted")
                lead.aadhaarVerified -> error("Your Aadhaar is already verified")
                // The older Aadhaar step names the number it checked first.
                field("aadhaar").isNotEmpty() && field("aadhaar") != lead.aadhaarNumber -> error("Please enter your Aadhaar number first")
                route == "POST /ekyc/aadhaar/digilocker" -> 200 to mapOf("stepIdentifier" to "DIGILOCKER")
                else -> {
                    lead.kycDocument = "KYC-${lead.ekycUserId}-${++lead.kycSessions}"
                    kyc.kycDocuments[lead.kycDocument] = "requested"
                    200 to mapOf("documentId" to lead.kycDocument, "customerIdentifier" to lead.email.ifEmpty { lead.mobile }, "tokenId" to "GWT" + Random.nextInt(100000, 1000000))
                }
            }
            "POST /ekyc/aadhaar/kyc/result" -> when {
                !open || field("documentId") != lead.kycDocument -> error("This is not your KYC session")
                kyc.kycDocuments[lead.kycDocument] != "completed" -> error("Your Aadhaar KYC was not completed: " + field("message"))
                else -> {
                    lead.aadhaarVerified = true
                    lead.aadhaarKyc = true
                    lead.aadhaarProof = lead.kycDocument
                    200 to mapOf("message" to "Your Aadhaar is verified", "fileName" to "AADHAAR-" + lead.ekycUserId + ".xml", "hasPan" to lead.panVerified)
                }
            }
            "POST /ekyc/aadhaar/digilocker/result" -> when {
                !open -> error("Your documents are already submitted")
                field("accessRequestId") !in kyc.accessRequests || leads.values.any { it !== lead && it.aadhaarProof == field("accessRequestId") } ->
                    error("DigiLocker did not give access to your Aadhaar")
                else -> {
                    lead.aadhaarVerified = true
                    lead.aadhaarProof = field("accessRequestId")
                    200 to mapOf("fileName" to "aadhaar-${lead.aadhaarProof}.xml", "hasPan" to lead.panVerified)
                }
            }
            "GET /ekyc/livephoto" -> 200 to listOf(mapOf(
                "documentType" to "CLIENTPHOTO", "documentUrl" to lead.livePhoto, "remarks" to "",
                "status" to if (lead.livePhoto.isEmpty()) "NOT_UPLOADED" else "UPLOADED",
                "selfieRequired" to "1", "addressRequired" to "0", "documentRequired" to "0", "vendor" to "Hyperverge",
                "headerTitle" to lead.name, "headerSubtitle" to lead.mobile
            ))
            "POST /ekyc/livephoto/liveness" -> if (!open) error("Your documents are already submitted") else {
                lead.livenessTransaction = "LV-${lead.ekycUserId}-${++lead.livenessChecks}"
                200 to mapOf("requestId" to "liveness", "requestType" to "selfie", "transactionId" to lead.livenessTransaction)
            }
            "POST /ekyc/livephoto/upload" -> when {
                !open -> error("Your documents are already submitted")
                lead.livenessTransaction.isEmpty() || field("transactionId") != lead.livenessTransaction -> error("Please take your photo again")
                !field("live").equals("yes", ignoreCase = true) -> 200 to mapOf(
                    "status" to "0", "message" to "We could not confirm a live photo", "showOtherOptions" to true
                )
                else -> {
                    lead.livePhoto = "data:image/jpeg;base64," + field("image")
                    200 to mapOf("status" to "1", "imageUrl" to lead.livePhoto, "message" to "Photo uploaded")
                }
            }
            "POST /ekyc/documents/otherdetails" -> 200 to otherDetails(lead, field)
            else -> aadhaarRoute(lead, open, route, field)
        }
    }

    /** The older Aadhaar step's calls: its rows, the number's check, the KYC session and its outcome, the copies, and the step's end. */
    private fun aadhaarRoute(lead: Lead, open: Boolean, route: String, field: (String) -> String): Pair<Int, Any>? {
        val copies = mapOf("AADHARFRONT" to lead.aadhaarFront, "AADHARBACK" to lead.aadhaarBack, "PAN" to lead.aadhaarPanCopy)
        return when (route) {
            "GET /ekyc/aadhaar" -> 200 to aadhaarRows(lead)
            "POST /ekyc/aadhaar/check" -> {
                val number = field("aadhaar")
                // An Aadhaar number has 12 digits and never starts with 0 or 1.
                val valid = number.length == 12 && number.all { it.isDigit() } && number[0] !in "01"
                if (valid) lead.aadhaarNumber = number
                200 to mapOf("message" to if (valid) "SUCCESS" else "This is not a valid Aadhaar number")
            }
            "POST /ekyc/aadhaar/upload" -> when {
                !open -> error("Your documents are already submitted")
                field("documentType") !in copies -> error("Please choose a document")
                field("document").isEmpty() -> error("Please choose your document")
                else -> {
                    when (field("documentType")) {
                        "AADHARFRONT" -> lead.aadhaarFront = field("document")
                        "AADHARBACK" -> lead.aadhaarBack = field("document")
                        else -> lead.aadhaarPanCopy = field("document")
                    }
                    200 to mapOf("uploadStatus" to "UPLOADED", "message" to "Document uploaded", "rejectReason" to "", "url" to field("document"))
                }
            }
            // The front goes with the Aadhaar the KYC session fetched.
            "POST /ekyc/aadhaar/delete" -> if (!open || (copies[field("documentType")].isNullOrEmpty() && !(field("documentType") == "AADHARFRONT" && lead.aadhaarKyc))) {
                error("No document to delete")
            } else {
                when (field("documentType")) {
                    "AADHARFRONT" -> {
                        lead.aadhaarFront = ""
                        lead.aadhaarVerified = lead.aadhaarVerified && !lead.aadhaarKyc
                        lead.aadhaarKyc = false
                    }
                    "AADHARBACK" -> lead.aadhaarBack = ""
                    else -> lead.aadhaarPanCopy = ""
                }
                200 to mapOf("message" to "Document deleted")
            }
            "POST /ekyc/aadhaar/submit" -> 200 to listOf(submitAadhaar(lead, field("consent") == "true"))
            else -> null
        }
    }

    /** The e-sign and congratulations steps' calls, for the lead the call names; e-sign is open while the lead's next page is ESIGN. */
    private fun esignRoute(route: String, query: Map<String, String>, field: (String) -> String): Pair<Int, Any>? {
        val lead = leadById(query["ekycUserId"] ?: field("ekycUserId")) ?: return if (route in ROUTES) error("No such lead") else null
        val open = lead.nextPage == "ESIGN"
        val attemptsLeft = seed.esignAttempts - lead.esignStarted
        return when (route) {
            "GET /ekyc/esign" -> 200 to mapOf(
                "showOtp" to (attemptsLeft > 0), "showOffline" to true, "signType" to seed.esignType, "signed" to lead.esigned,
                "attemptsLeft" to attemptsLeft, "attemptsMessage" to "You can start signing $attemptsLeft more time(s)"
            )
            // A refused terms box is answered with the code "1", which the page shows at the box.
            "POST /ekyc/esign/start", "POST /ekyc/esign/nsdl" -> when {
                !open || lead.esigned -> error("Your application is already signed")
                field("termsAccepted") != "true" -> error("1")
                attemptsLeft <= 0 -> error("You have no signing attempts left, please sign on paper")
                else -> {
                    lead.esignStarted++
                    lead.esignDocument = "DOC-" + lead.ekycUserId + "-" + lead.esignStarted
                    lead.esignSigner = lead.email.ifEmpty { lead.mobile }
                    lead.esignTransaction = "TXN-" + lead.esignDocument
                    200 to if (route == "POST /ekyc/esign/start") {
                        mapOf("documentId" to lead.esignDocument, "signerId" to lead.esignSigner, "token" to "TK" + Random.nextInt(100000, 1000000))
                    } else {
                        mapOf("msg" to "<Esign txn=\"${lead.esignTransaction}\" docId=\"${lead.esignDocument}\" signer=\"${lead.esignSigner}\"/>", "transactionId" to lead.esignTransaction)
                    }
                }
            }
            "POST /ekyc/esign/result" -> when {
                !open || field("documentId") != lead.esignDocument -> error("This is not your application's document")
                field("status") == "CANCELLED" -> error("Signing was not completed (${field("screen")}), please try again")
                signedBy(lead.esignDocument) != lead.esignSigner -> error("Your document is not signed yet")
                else -> {
                    lead.esigned = true
                    200 to mapOf("message" to "Your application is signed")
                }
            }
            "POST /ekyc/esign/nsdl/result" -> {
                val signed = runCatching { gson.fromJson(field("signedResponse"), JsonObject::class.java) }.getOrNull()
                val msg = signed?.get("msg")?.asString.orEmpty()
                when {
                    !open || field("transactionId") != lead.esignTransaction -> error("This is not your application's signing")
                    !msg.contains("txn=\"${lead.esignTransaction}\"") || signed?.get("signature")?.asString.isNullOrEmpty() -> 200 to mapOf("status" to "0")
                    else -> {
                        lead.esigned = true
                        200 to mapOf("status" to "1")
                    }
                }
            }
            "POST /ekyc/esign/offline" -> if (!open) error("Your application is already signed") else {
                lead.esignOffline = true
                200 to mapOf("formUrl" to baseUrl() + seed.pages.getValue("ESIGNFORM") + "?ekycUserId=" + lead.ekycUserId, "message" to "Sign the form and send it to us")
            }
            "GET /ekyc/congratulation" -> if (lead.clientCode.isEmpty()) error("Your account is not open yet") else 200 to mapOf(
                "clientCode" to lead.clientCode, "email" to lead.email, "addFundRequired" to !fundPaid(lead),
                "showReferralLogo" to lead.referralCode.isEmpty(),
                "referralText" to if (lead.referralCode.isEmpty()) "Refer a friend and earn rewards" else "Your referral code is ${lead.referralCode}"
            )
            "POST /ekyc/congratulation/referral" -> when {
                lead.clientCode.isEmpty() || field("clientCode") != lead.clientCode -> error("This is not your client code")
                else -> {
                    lead.referralCode = lead.referralCode.ifEmpty { "REF" + lead.clientCode }
                    200 to mapOf("referralCode" to lead.referralCode, "joined" to true)
                }
            }
            "POST /ekyc/esign/submit" -> when {
                lead.esigned || (field("mode") == "OFFLINE" && lead.esignOffline) -> {
                    if (open) {
                        lead.nextPage = "CONGRATULATION"
                        lead.clientCode = "K" + lead.ekycUserId.filter { it.isDigit() }
                        payin.addClient(lead.clientCode, lead.email, lead.mobile, payinBank(lead))
                    }
                    200 to mapOf("ekycUserId" to lead.ekycUserId, "nextPage" to lead.nextPage, "clientCode" to lead.clientCode, "name" to lead.name)
                }
                else -> error("Please sign your application")
            }
            else -> null
        }
    }

    /** What the lead has uploaded: the signature and live photo as rows, the Aadhaar (verified, or the channel it is to be verified through). */
    private fun documentsState(lead: Lead): Map<String, Any> {
        fun row(type: String, file: String) = if (file.isEmpty()) emptyList() else
            listOf(mapOf("documentType" to type, "fileName" to file, "status" to "UPLOADED", "url" to file, "reason" to ""))
        val photos = row("CLIENTPHOTO", lead.livePhoto)
        return mapOf(
            "signatures" to row("SIGNATURE", lead.signature), "clientPhotos" to photos, "photoUploadDetails" to photos,
            "documents" to listOf(if (!lead.aadhaarVerified) mapOf(
                "documentType" to "AADHAR", "sourceCode" to lead.aadhaarSource, "approvalStatus" to if (aadhaarCopies(lead)) "UPLOADED" else "NOT_UPLOADED"
            ) else
                mapOf(
                    "documentType" to "AADHAR", "documentNumber" to lead.aadhaarNumber.takeLast(4).let { if (it.isEmpty()) "" else "XXXXXXXX$it" }, "isXmlDocument" to true,
                    "isKycCompleted" to true, "aadhaarVerification" to "VERIFIED", "approvalStatus" to "APPROVED", "panVerification" to if (lead.panVerified) "VERIFIED" else "NOT_VERIFIED",
                    "sourceCode" to lead.aadhaarSource
                )
            )
        )
    }

    /** The older Aadhaar step's rows: the Aadhaar the KYC session fetched, or the two sides and the PAN copy. */
    private fun aadhaarRows(lead: Lead): List<Map<String, Any>> {
        fun row(type: String, file: String) = mapOf(
            "docType" to type, "fileUrl" to file, "status" to if (file.isEmpty()) "NOT_UPLOADED" else "UPLOADED", "reason" to "",
            "aadharNumber" to lead.aadhaarNumber, "aadharDocId" to lead.kycDocument, "isAadharYes" to lead.aadhaarKyc,
            "aadharVerification" to if (lead.aadhaarVerified) "VERIFIED" else "NOT_VERIFIED",
            "panVerification" to if (lead.panVerified) "VERIFIED" else "NOT_VERIFIED",
            "locationRequired" to "0", "consentVersion" to "1", "prevPageName" to "CMRCOPY",
            "currentPageName" to lead.name, "nextPageName" to lead.mobile
        )
        return if (lead.aadhaarKyc) listOf(row("XMLCLIENTPHOTO", "AADHAAR-" + lead.ekycUserId + ".xml"))
        else listOf(row("AADHAR", lead.aadhaarFront), row("AADHAARBACK", lead.aadhaarBack), row("PAN", lead.aadhaarPanCopy))
    }

    /** The older Aadhaar step ends with the fetched Aadhaar (straight through), or with both sides and the other details they lack. */
    private fun submitAadhaar(lead: Lead, consent: Boolean): Map<String, Any> {
        val missing = when {
            consent && !lead.aadhaarKyc -> "Please fetch your Aadhaar first"
            !consent && lead.aadhaarFront.isEmpty() -> "Please upload the front of your Aadhaar"
            !consent && lead.aadhaarBack.isEmpty() -> "Please upload the back of your Aadhaar"
            else -> null
        }
        if (missing != null) return mapOf("status" to "Fail", "message" to missing)
        if (!consent && !lead.otherDetailsGiven) return otherDetailsNeeded
        lead.aadhaarVerified = true
        lead.aadhaarStp = consent
        return mapOf("status" to "Success", "message" to "", "nextScreen" to lead.nextPage, "isStp" to consent)
    }

    /** The details an Aadhaar copy lacks: a name and a 6-digit PIN code that does not start with 0. */
    private fun otherDetails(lead: Lead, field: (String) -> String): Map<String, String> = when {
        field("firstName").isBlank() || field("lastName").isBlank() -> mapOf("status" to "Fail", "message" to "Please enter your name")
        !Regex("[1-9][0-9]{5}").matches(field("pinCode")) -> mapOf("status" to "Fail", "message" to "Please enter a valid PIN code")
        else -> {
            lead.otherDetailsGiven = true
            mapOf("status" to "Success", "message" to "Details saved")
        }
    }

    /** The answer that opens the other-details form: an Aadhaar given as copies lacks them. */
    private val otherDetailsNeeded = mapOf(
        "status" to "PARTIALSUCESS", "message" to "Please give a few more details", "nameRequired" to true, "genderRequired" to true, "pinCodeRequired" to true
    )

    /** Both sides of an Aadhaar copy are uploaded. */
    private fun aadhaarCopies(lead: Lead) = lead.aadhaarFront.isNotEmpty() && lead.aadhaarBack.isNotEmpty()

    /** The documents step ends once the signature, live photo and Aadhaar are in, and an income proof is given or skipped; e-sign follows. */
    private fun submitDocuments(lead: Lead): Map<String, Any> {
        val missing = when {
            lead.signature.isEmpty() -> "Please upload your signature"
            lead.livePhoto.isEmpty() -> "Please upload your photo"
            !lead.aadhaarVerified && !aadhaarCopies(lead) -> "Please verify your Aadhaar"
            lead.incomeProof.isEmpty() && !lead.incomeProofSkipped -> "Please upload an income proof or skip it"
            else -> null
        }
        if (missing != null) return mapOf("status" to "Fail", "message" to missing)
        if (!lead.aadhaarVerified && !lead.otherDetailsGiven) return otherDetailsNeeded
        if (lead.nextPage == "UPLOADDOCUMENT") lead.nextPage = "ESIGN"
        return mapOf("status" to "Success", "message" to "", "nextScreen" to lead.nextPage, "isStp" to true, "isKraEsignRequired" to true)
    }

    /** The funding step with plans, for the lead the call names. */
    private fun schemeRoute(route: String, query: Map<String, String>, field: (String) -> String): Pair<Int, Any>? {
        val lead = leadById(query["ekycUserId"] ?: field("ekycUserId")) ?: return if (route in ROUTES) error("No such lead") else null
        return when (route) {
            "GET /ekyc/scheme" -> 200 to schemeState(lead)
            "GET /ekyc/scheme/brokerage" -> seed.brokerageSchemes.firstOrNull { it.schemeId == query["schemeCode"] }?.let { plan ->
                val charge = mapOf(
                    "delivery" to plan.brokerage, "intraday" to plan.brokerage, "future" to plan.brokerage, "option" to plan.brokerage,
                    "currencyFuture" to plan.brokerage, "currencyOption" to plan.brokerage, "mfBuy" to "0", "mfSell" to "0"
                )
                200 to mapOf(
                    "oneTime" to listOf(charge), "sip" to listOf(charge), "dpTariffs" to seed.dpTariffs.map { mapOf("key" to it) },
                    "amounts" to listOf(mapOf("amount" to plan.slabAmount, "schemeName" to planName(plan)))
                )
            } ?: error("No such plan")
            "GET /ekyc/scheme/margin" -> 200 to mapOf(
                "subBrokers" to seed.subBrokers.map { mapOf("code" to it, "selectedCode" to lead.subBroker) },
                "traders" to seed.traders.map { mapOf("code" to it, "selectedCode" to lead.trader) }
            )
            "POST /ekyc/scheme/select" -> 200 to selectScheme(lead, field)
            "POST /ekyc/scheme/pay" -> {
                val prepared = prepareFund(lead, field("amount").toIntOrNull() ?: 0, field("schemeCode"))
                if (prepared.first != 200) prepared
                else {
                    lead.fundMode = "NETBANKING"
                    200 to mapOf("schemeCode" to lead.fundScheme, "incomeSource" to lead.personal["OCCUPATION"].orEmpty())
                }
            }
            "POST /ekyc/scheme/cheque" -> 200 to recordCheque(lead, field)
            "POST /ekyc/scheme/cheque/approval" -> {
                if (lead.chequeNumber.isEmpty()) {
                    val recorded = recordCheque(lead, field)
                    if (recorded["status"] != "1") return error(recorded["message"].orEmpty())
                } else if (field("chequeNumber") != lead.chequeNumber) return error("This is not the cheque you gave")
                200 to mapOf("result" to lead.chequeStatus)
            }
            "GET /ekyc/scheme/account" -> {
                val branch = seed.branches.firstOrNull { it.ifsc == lead.ifsc }
                200 to mapOf(
                    "pan" to lead.pan, "bankAcNo" to lead.accountNumber, "bankName" to (branch?.bankName ?: ""), "ifscCode" to lead.ifsc,
                    "bankAddress" to (branch?.let { it.branch + ", " + it.city } ?: ""), "tariff" to lead.dpTariff
                )
            }
            "POST /ekyc/scheme/add" -> 200 to when {
                !lead.fundPaid && lead.chequeStatus != "APPROVED" -> mapOf("status" to "0", "message" to "Your payment is not received yet")
                field("pan") != lead.pan -> mapOf("status" to "0", "message" to "These details are not yours")
                else -> {
                    // An approved cheque is money received.
                    lead.fundPaid = true
                    afterFunding(lead)
                    mapOf("status" to "1", "message" to "Plan added to your account")
                }
            }
            else -> null
        }
    }

    private fun planName(plan: Scheme) = plan.schemeName + " ₹" + plan.slabAmount

    private fun paymentMade(lead: Lead) = lead.fundPaid || lead.chequeStatus == "APPROVED"

    /** The payment so far (a cheque waits for approval: cheque type "1"; approved: "2"), the plans with the lead's, their amount and the DP tariffs. */
    private fun schemeState(lead: Lead): Map<String, Any> {
        val plan = seed.brokerageSchemes.firstOrNull { it.schemeId == lead.fundScheme } ?: seed.brokerageSchemes.first()
        return mapOf(
            "paymentsInfo" to mapOf(
                "status" to if (paymentMade(lead) || lead.fundSkipped) "SUCCESS" else "PENDING",
                "paymentType" to if (lead.fundSkipped) "SKIPP" else lead.fundMode,
                "amount" to lead.fundAmount.toString(),
                "chequeType" to when (lead.chequeStatus) { "" -> ""; "APPROVED" -> "2"; else -> "1" },
                "chequeNumber" to lead.chequeNumber, "chequeDate" to lead.chequeDate, "sourceCode" to "EKYC",
                "skipAllowed" to !paymentMade(lead), "chequeAllowed" to true, "onlineAllowed" to true, "allowsDirectPayment" to true,
                "minAmountApplicable" to true, "minOnlineAmount" to seed.minFund.toString(), "minChequeAmount" to seed.minFund.toString()
            ),
            "schemes" to seed.brokerageSchemes.map {
                mapOf("name" to planName(it), "code" to it.schemeId, "selectedCode" to plan.schemeId, "dpTariff" to lead.dpTariff)
            },
            "amounts" to listOf(
                mapOf("amount" to if (lead.fundAmount > 0) lead.fundAmount.toString() else plan.slabAmount, "schemeName" to planName(plan))
            ),
            "dpTariffs" to seed.dpTariffs.map { mapOf("key" to it) },
            "uploadInfo" to mapOf("uploadStatus" to "NOT_UPLOADED", "message" to "", "rejectReason" to ""),
            "schemeDetails" to seed.brokerageSchemes
        )
    }

    /** Keeps the plan, DP tariff (and a broker's sub-broker and trader) while unpaid; an amount given must reach the plan's. */
    private fun selectScheme(lead: Lead, field: (String) -> String): Map<String, String> {
        val plan = seed.brokerageSchemes.firstOrNull { it.schemeId == field("schemeCode") }
        val amount = field("amount").toIntOrNull() ?: 0
        val reason = when {
            paymentMade(lead) -> "Your payment is already made"
            plan == null -> "Please choose a plan"
            field("dpTariff") !in seed.dpTariffs -> "Please choose a DP tariff"
            amount > 0 && amount < plan.slabAmount.toInt() -> "Please add at least ${plan.slabAmount} for this plan"
            field("subBroker").isNotEmpty() && field("subBroker") !in seed.subBrokers -> "Please choose a sub-broker"
            field("trader").isNotEmpty() && field("trader") !in seed.traders -> "Please choose a trader"
            else -> null
        }
        if (reason != null) return mapOf("status" to "0", "message" to reason)
        lead.fundScheme = plan!!.schemeId
        lead.dpTariff = field("dpTariff")
        lead.subBroker = field("subBroker")
        lead.trader = field("trader")
        return mapOf("status" to "1", "message" to "Plan kept")
    }

    /** A cheque of 6 digits (not all zeros), dated dd/MM/yyyy, of at least the minimum amount, for the plan kept; it waits for approval. */
    private fun recordCheque(lead: Lead, field: (String) -> String): Map<String, String> {
        val amount = field("amount").toIntOrNull() ?: 0
        val reason = when {
            paymentMade(lead) -> "Your payment is already made"
            lead.fundScheme.isEmpty() -> "Please choose a plan"
            !Regex("\\d{6}").matches(field("chequeNumber")) || field("chequeNumber") == "000000" -> "Please enter a valid cheque number"
            !Regex("\\d{2}/\\d{2}/\\d{4}").matches(field("chequeDate")) -> "Please enter a valid cheque date"
            amount < seed.minFund -> "Please add at least ${seed.minFund}"
            else -> null
        }
        if (reason != null) return mapOf("status" to "0", "message" to reason)
        lead.chequeNumber = field("chequeNumber")
        lead.chequeDate = field("chequeDate")
        lead.fundAmount = amount
        lead.fundMode = "CHEQUE"
        if (lead.chequeStatus.isEmpty()) lead.chequeStatus = "PENDING"
        return mapOf("status" to "1", "message" to "Cheque recorded")
    }

    private fun error(message: String) = 400 to mapOf("message" to message)

    /** A refused field, named by its code as the step's form reads it. */
    private fun fieldError(code: String, message: String) = 400 to mapOf("code" to code, "message" to message)

    private fun newOtp() = Random.nextInt(1000, 10000).toString()

    private fun leadById(ekycUserId: String) = leads.values.firstOrNull { it.ekycUserId == ekycUserId }

    private fun referral(code: String, mobile: String): Map<String, Any> {
        val referrer = seed.referrers.firstOrNull { it.referralCode.equals(code, ignoreCase = true) }
        if (referrer == null || referrer.contactNumber == mobile) {
            return mapOf("referralCode" to code, "errorMessage" to "Please enter a valid referral code", "isReferred" to false)
        }
        return mapOf(
            "referralCode" to referrer.referralCode, "referralName" to referrer.referralName,
            "clientCode" to referrer.clientCode, "email" to referrer.email,
            "contactNumber" to referrer.contactNumber, "errorMessage" to "", "isReferred" to true
        )
    }

    /** A rejected field answers with its code: 1 name, 10 name not valid, 2 mobile, 4 mobile not valid, 5 terms, 9 referral. */
    private fun register(request: JsonObject): Pair<Int, Any> {
        val name = request.get("clientCode")?.asString.orEmpty().trim()
        val mobile = request.get("mobileNumber")?.asString.orEmpty()
        val referral = request.get("referralCode")?.asString.orEmpty()
        val code = when {
            name.isEmpty() -> "1"
            !Regex("[A-Za-z .]{2,}").matches(name) -> "10"
            mobile.isEmpty() -> "2"
            !Regex("[6-9]\\d{9}").matches(mobile) -> "4"
            request.get("termsAccepted")?.asBoolean != true -> "5"
            referral.isNotEmpty() && seed.referrers.none { it.referralCode.equals(referral, ignoreCase = true) } -> "9"
            else -> null
        }
        if (code != null) return error(code)
        val existing = leads[mobile]
        val lead = existing ?: Lead("EK" + (1000 + leads.size + 1), mobile, name).also { leads[mobile] = it }
            .apply { aadhaarSource = request.get("utmSource")?.asString.orEmpty().ifEmpty { request.get("leadSource")?.asString.orEmpty() } }
        lead.name = name
        return 200 to mapOf(
            "isSuccess" to true, "status" to "REGISTRATION_SUCCESS", "message" to "Lead registered",
            "leadId" to lead.lsqId, "opportunityId" to lead.prospectOpportunityId, "userId" to lead.ekycUserId,
            "ekycUserId" to lead.ekycUserId, "lsqId" to lead.lsqId, "prospectOpportunityId" to lead.prospectOpportunityId,
            "isExistingLead" to (existing != null), "isExistingClient" to false, "redirectUrl" to ""
        )
    }

    private fun sendOtp(mobile: String): Map<String, String> {
        val lead = leads[mobile] ?: return mapOf("status" to "FAILURE", "message" to "Please register first")
        lead.otp = newOtp()
        return mapOf("status" to "SUCCESS", "message" to "OTP sent to $mobile")
    }

    private fun verifyOtp(mobile: String, otp: String): Pair<Int, Any> {
        val lead = leads[mobile] ?: return error("Please register first")
        if (lead.otp.isEmpty() || otp != lead.otp) return error("Please Enter Valid OTP")
        return 200 to verified(lead)
    }

    private fun verified(lead: Lead): Map<String, Any> {
        lead.mobileVerified = true
        return mapOf(
            "status" to true, "message" to "Mobile number verified", "ekycuserid" to lead.ekycUserId,
            "leadSquaredId" to lead.lsqId, "prospectOpportunityId" to lead.prospectOpportunityId, "nextPage" to lead.nextPage
        )
    }

    private fun validEmail(email: String) = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}").matches(email)

    private fun sendEmailOtp(ekycUserId: String, email: String): Pair<Int, Any> {
        val lead = leadById(ekycUserId)?.takeIf { it.mobileVerified } ?: return error("Please verify your mobile number first")
        if (!validEmail(email)) return error("Please Enter Valid Email ID")
        val uniqueId = "EM" + (emailOtps.size + 1)
        emailOtps[uniqueId] = EmailOtp(lead, email, newOtp())
        return 200 to mapOf("email" to email, "uniqueId" to uniqueId)
    }

    private fun verifyEmail(uniqueId: String, email: String, otp: String): Map<String, String> {
        val sent = emailOtps[uniqueId]
        if (sent == null || sent.email != email || sent.otp != otp) return mapOf("status" to "0", "message" to "Please Enter Valid OTP")
        emailVerified(sent.lead, email)
        return mapOf("status" to "1", "message" to "Email verified")
    }

    private fun googleEmail(ekycUserId: String, email: String): Pair<Int, Any> {
        val lead = leadById(ekycUserId)?.takeIf { it.mobileVerified } ?: return error("Please verify your mobile number first")
        if (!validEmail(email)) return error("Please Enter Valid Email ID")
        emailVerified(lead, email)
        return 200 to mapOf("status" to "1", "message" to "Email verified")
    }

    private fun emailVerified(lead: Lead, email: String) {
        lead.email = email
        lead.emailVerified = true
        if (lead.nextPage == "OTPEMAIL") lead.nextPage = seed.firstStep
    }

    private fun panDetails(lead: Lead): Map<String, Any> {
        if (lead.pan.isEmpty() || lead.dob.isEmpty()) return mapOf("panDetails" to emptyList<Any>())
        if (!lead.panVerified) lead.panCopyOffered = true
        return mapOf(
            "panDetails" to listOf(
                mapOf(
                    "panNumber" to lead.pan, "dob" to lead.dob, "name" to lead.panName, "displayName" to lead.panName,
                    "isUploadAllowed" to !lead.panVerified,
                    "uploadStatus" to if (lead.panDocument.isEmpty()) "NOT_UPLOADED" else "UPLOADED",
                    "verificationStatus" to if (lead.panVerified) "VERIFIED" else "NOT_VERIFIED",
                    "isPanLocked" to (lead.nextPage != "PAN"), "rejectReason" to ""
                )
            )
        )
    }

    /** A PAN is five letters, four digits and a letter, the fourth letter P for a person. */
    private fun validatePan(lead: Lead, pan: String): Map<String, Any?> {
        fun answer(hasError: Boolean, errorMessage: String, statusCode: String, alert: String?, remarks: String?, seeded: Boolean, name: String): Map<String, Any?> = mapOf(
            "hasError" to hasError, "errorMessage" to errorMessage, "statusCode" to statusCode, "alertMessage" to alert,
            "alertRemarks" to remarks, "isAadhaarSeeded" to seeded, "panNumber" to pan, "fullName" to name,
            "displayName" to name, "seedingUrl" to baseUrl() + seed.pages.getValue("SEED")
        )
        if (!Regex("[A-Z]{3}P[A-Z][0-9]{4}[A-Z]").matches(pan)) return answer(true, "Please enter a valid PAN", "0", null, null, false, "")
        if (leads.values.any { it !== lead && it.pan == pan }) {
            return answer(false, "", "1", "PAN already in use", "This PAN belongs to another application", false, "")
        }
        val record = seed.panRecords.firstOrNull { it.pan == pan }
        val name = record?.name ?: lead.name.uppercase()
        if (lead.pan != pan) {
            lead.pan = pan
            lead.dob = ""
            lead.panVerified = false
            lead.panDocument = ""
            lead.panCopyOffered = false
        }
        lead.panName = name
        return answer(false, "", "0", null, null, record?.aadhaarSeeded ?: true, name)
    }

    private fun age(dob: String): Int? {
        val date = try {
            LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT))
        } catch (e: DateTimeParseException) {
            return null
        }
        return Period.between(date, LocalDate.now()).years.takeIf { !date.isAfter(LocalDate.now()) }
    }

    /** The date of birth of an adult; the KRA's record decides whether the PAN is verified or a copy must be uploaded. */
    private fun verifyPan(lead: Lead, pan: String, dob: String): Pair<Int, Any> {
        if (pan.isEmpty() || lead.pan != pan) return error("Please enter your PAN first")
        val age = age(dob) ?: return error("Please enter a valid date of birth")
        if (age < 18) return error("You must be at least 18 years old to open an account")
        val record = seed.panRecords.firstOrNull { it.pan == pan }
        if (record != null && record.dob != dob) return error("Date of birth does not match the PAN")
        lead.dob = dob
        lead.panVerified = record != null
        return 200 to mapOf(
            "verificationStatus" to if (lead.panVerified) "VERIFIED" else "NOT_VERIFIED",
            "message" to if (lead.panVerified) "PAN verified with the KRA" else "The KRA could not verify this PAN; please upload a copy",
            "isCompleted" to (lead.nextPage != "PAN"), "verified" to lead.panVerified
        )
    }

    private fun uploadPan(lead: Lead, pan: String, dob: String, document: String): Pair<Int, Any> {
        if (pan.isEmpty() || lead.pan != pan || lead.dob != dob) return error("Please enter your PAN and date of birth first")
        if (document.isEmpty()) return error("Please choose a PAN copy")
        lead.panDocument = document
        return 200 to mapOf("uploadStatus" to "UPLOADED", "message" to "PAN copy uploaded")
    }

    /** The PAN step ends once the PAN and date of birth are checked, and a copy is uploaded where one was asked for; bank details come next. */
    private fun submitPan(lead: Lead): Pair<Int, Any> {
        if (lead.dob.isEmpty()) return error("Please verify your PAN first")
        if (!lead.panVerified && lead.panCopyOffered && lead.panDocument.isEmpty()) return error("Please upload a copy of your PAN")
        if (lead.nextPage == "PAN") lead.nextPage = "BANK"
        return 200 to mapOf("ekycUserId" to lead.ekycUserId, "nextPage" to lead.nextPage)
    }

    /** The lead's one bank account (empty fields when none is given yet) and the proofs a copy may be. */
    private fun bankDetails(lead: Lead): Map<String, Any> {
        val branch = seed.branches.firstOrNull { it.ifsc == lead.ifsc }
        val account = mapOf(
            "bankName" to (branch?.bankName ?: ""), "accountNumber" to lead.accountNumber, "ifscCode" to lead.ifsc,
            "proofStatus" to if (lead.bankProof.isEmpty()) "NOT_UPLOADED" else "UPLOADED", "rejectReason" to "",
            "verifiedFlag" to if (lead.bankVerified) "1" else "0", "proofUrl" to lead.bankProof
        )
        return mapOf("accounts" to listOf(account), "proofDocuments" to seed.bankProofs.map { mapOf("id" to it.key, "label" to it.value) })
    }

    /** Codes: 1 account empty, 2 account not 9 to 18 digits, 3 IFSC empty, 4 IFSC unknown. The bank confirms the account when it holds it in the PAN's name. */
    private fun verifyBank(lead: Lead, accountNumber: String, ifsc: String): Pair<Int, Any> {
        when {
            lead.panName.isEmpty() -> return error("Please verify your PAN first")
            accountNumber.isEmpty() -> return fieldError("1", "Please enter your account number")
            !Regex("\\d{9,18}").matches(accountNumber) -> return fieldError("2", "Please enter a valid account number")
            ifsc.isEmpty() -> return fieldError("3", "Please enter the IFSC")
            seed.branches.none { it.ifsc == ifsc.uppercase() } -> return fieldError("4", "Please enter a valid IFSC")
        }
        val known = seed.bankAccounts.firstOrNull { it.accountNumber == accountNumber && it.ifsc == ifsc.uppercase() }
        lead.accountNumber = accountNumber
        lead.ifsc = ifsc.uppercase()
        lead.bankVerified = known != null && known.holder.equals(lead.panName, ignoreCase = true)
        lead.bankProof = ""
        lead.bankProofType = ""
        return 200 to mapOf(
            "isVerified" to lead.bankVerified,
            "message" to if (lead.bankVerified) "Bank account verified" else "We could not verify this account; please upload a bank proof"
        )
    }

    private fun uploadBankProof(lead: Lead, documentType: String, document: String): Pair<Int, Any> {
        if (lead.accountNumber.isEmpty()) return error("Please enter your bank details first")
        if (documentType !in seed.bankProofs.values) return error("Please select a bank proof")
        if (document.isEmpty()) return error("Please choose a bank proof copy")
        lead.bankProofType = documentType
        lead.bankProof = document
        return 200 to mapOf("uploadStatus" to "UPLOADED", "message" to "Bank proof uploaded", "rejectReason" to "")
    }

    /** The bank step ends with a verified account, or one with an uploaded proof; personal details come next. */
    private fun submitBank(lead: Lead): Pair<Int, Any> {
        if (lead.accountNumber.isEmpty()) return error("Please enter your bank details")
        if (!lead.bankVerified && lead.bankProof.isEmpty()) return error("Please Upload Bank Proof")
        if (lead.nextPage == "BANK") lead.nextPage = "PERSONALDETAIL"
        return 200 to mapOf("ekycUserId" to lead.ekycUserId, "nextPage" to lead.nextPage)
    }

    /** The answer of [type] with [code], or an empty one. */
    private fun chosen(type: String, code: String?): Map<String, String> =
        seed.personalOptions.getValue(type).firstOrNull { it.code == code }
            ?.let { mapOf("title" to it.title, "code" to it.code) } ?: mapOf("title" to "", "code" to "")

    /** The questions with their answers, the lead's choices so far, the relations a nominee may have and the nominees. */
    private fun personalDetails(lead: Lead): Map<String, Any> = mapOf(
        "sectionTitle" to "Personal details", "showMtf" to true, "mtfStatus" to (lead.personal["MTF"] ?: "NO"),
        "showBdsa" to false, "showMarital" to true, "showCommodity" to true, "nomineeEnabled" to true,
        "documentUrl" to baseUrl() + seed.pages.getValue("RDD"),
        "maritalStatus" to chosen("MARITAL", lead.personal["MARITAL"])["title"].orEmpty(),
        "education" to chosen("QUALIFICATION", lead.personal["QUALIFICATION"]),
        "occupation" to chosen("OCCUPATION", lead.personal["OCCUPATION"]),
        "investment" to chosen("EXPERIENCE", lead.personal["EXPERIENCE"]),
        "income" to chosen("INCOME", lead.personal["INCOME"]),
        "commodity" to chosen("COMMODITY", lead.personal["COMMODITY"]),
        "political" to chosen("POLITICALLY", lead.personal["POLITICALLY"]),
        "dis" to chosen("DISBOOKLET", lead.personal["DISBOOKLET"]),
        "bdsa" to chosen("BDSA", lead.personal["BDSA"]),
        "maritalOptions" to seed.personalOptions.getValue("MARITAL"),
        "educationOptions" to seed.personalOptions.getValue("QUALIFICATION"),
        "occupationOptions" to seed.personalOptions.getValue("OCCUPATION"),
        "investmentOptions" to seed.personalOptions.getValue("EXPERIENCE"),
        "incomeOptions" to seed.personalOptions.getValue("INCOME"),
        "commodityOptions" to seed.personalOptions.getValue("COMMODITY"),
        "politicalOptions" to seed.personalOptions.getValue("POLITICALLY"),
        "disOptions" to seed.personalOptions.getValue("DISBOOKLET"),
        "bdsaOptions" to seed.personalOptions.getValue("BDSA"),
        "primaryNominees" to seed.primaryRelations, "secondaryNominees" to seed.secondaryRelations,
        "nominees" to lead.nominees
    )

    /** A lead names at most 3 nominees, of the offered relations, with shares that add up to no more than 100. */
    private fun addNominee(lead: Lead, request: JsonObject): Pair<Int, Any> {
        fun field(name: String) = request.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val share = field("share").toIntOrNull() ?: 0
        val relations = seed.primaryRelations + seed.secondaryRelations
        return when {
            lead.nominees.size >= 3 -> error("You can add up to 3 nominees")
            field("name").isBlank() -> error("Please enter the nominee's name")
            relations.none { it.code == field("relation") } -> error("Please select the relation")
            age(field("dob")) == null -> error("Please enter a valid date of birth")
            share !in 1..100 || lead.nominees.sumOf { it.share } + share > 100 -> error("Nominee shares cannot add up to more than 100%")
            else -> {
                lead.nominees += Nominee(field("name").trim(), field("relation"), field("dob"), share)
                200 to mapOf("message" to "Nominee ${lead.nominees.size} added")
            }
        }
    }

    /** The older nominee step's choices, the lead's nominees as its forms show them (by 1-based position), and a notice on shares that fall short. */
    private fun nomineeDetails(lead: Lead): Map<String, Any> {
        val relations = seed.primaryRelations + seed.secondaryRelations
        val nominees = lead.nominees.mapIndexed { index, nominee ->
            val form = nominee.form
            mapOf(
                "nomineeId" to "${index + 1}", "firstName" to (form["firstName"] ?: nominee.name.substringBefore(' ')),
                "lastName" to (form["lastName"] ?: nominee.name.substringAfter(' ', "")), "dateOfBirth" to nominee.dob,
                "relationship" to (relations.firstOrNull { it.code == nominee.relation }?.title ?: nominee.relation),
                "percentage" to "${nominee.share}", "sameAddressFlag" to if (form["sameAsApplicantAddress"] == "true") "1" else "0"
            ) + listOf("middleName", "panNumber", "mobileNumber", "emailId", "otherRelationship", "gender", "addressOne", "addressTwo",
                "addressThree", "pincode").associateWith { form[it].orEmpty() }
        }
        val shares = lead.nominees.sumOf { it.share }
        val messages = if (lead.nominees.isNotEmpty() && shares != 100) {
            listOf(mapOf("title" to "Nominee shares", "description" to "Your nominees' shares add up to $shares%; they must add up to 100%"))
        } else emptyList()
        return mapOf("relations" to relations, "genders" to seed.genders, "nominees" to nominees, "messages" to messages)
    }

    /** A nominee's or the witness's PAN: well formed, and not the applicant's own (by the lead's PAN, or the KRA's name for it). */
    private fun checkNomineePan(lead: Lead, pan: String, type: String, applicantName: String): Pair<Int, Any> {
        val record = seed.panRecords.firstOrNull { it.pan == pan }
        return when {
            !Regex("[A-Z]{3}P[A-Z][0-9]{4}[A-Z]").matches(pan) -> error("Please enter a valid PAN")
            pan == lead.pan || (applicantName.isNotBlank() && record?.name.equals(applicantName, true)) ->
                error("Your own PAN cannot be given for the ${if (type == "NOMINEEWITNESS") "witness" else "nominee"}")
            else -> 200 to mapOf("message" to (record?.let { "PAN of ${it.name}" } ?: "PAN accepted"))
        }
    }

    /** The older nominee step keeps 1 to 3 adult nominees of the offered relations, with valid PANs, whose shares add up to 100. */
    private fun saveNominees(lead: Lead, request: JsonObject): Pair<Int, Any> {
        val relations = seed.primaryRelations + seed.secondaryRelations
        val nominees = request.getAsJsonArray("nominees")?.map { item ->
            val form = item.asJsonObject.entrySet().associate { (key, value) -> key to if (value.isJsonNull) "" else value.asString }
            val relation = relations.firstOrNull { it.title.equals(form["relationship"], true) || it.code.equals(form["relationship"], true) }
            val name = listOf(form["firstName"], form["middleName"], form["lastName"]).filter { !it.isNullOrBlank() }.joinToString(" ")
            Nominee(name, relation?.code.orEmpty(), form["dateOfBirth"].orEmpty(), form["percentage"]?.toIntOrNull() ?: 0, form)
        }.orEmpty()
        val problem = when {
            nominees.isEmpty() -> "Please add a nominee"
            nominees.size > 3 -> "You can add up to 3 nominees"
            nominees.any { it.relation.isEmpty() } -> "Please select the relation"
            nominees.any { (age(it.dob) ?: 0) < 18 } -> "Please enter a valid date of birth"
            nominees.any { it.form["panNumber"].equals(lead.pan, true) } -> "Your own PAN cannot be given for a nominee"
            nominees.sumOf { it.share } != 100 -> "Nominee shares must add up to 100%"
            else -> null
        }
        if (problem != null) return error(problem)
        lead.nominees.clear()
        lead.nominees += nominees
        return 200 to mapOf("message" to "Nominees saved")
    }

    /** Removes the nominee at a 1-based [nominee] position (one not on record has nothing to remove), or all of them. */
    private fun deleteNominee(lead: Lead, nominee: String): Pair<Int, Any> {
        val position = nominee.toIntOrNull()
        when {
            nominee == "ALL" -> lead.nominees.clear()
            position == null || position !in 1..3 -> return error("No such nominee")
            position <= lead.nominees.size -> lead.nominees.removeAt(position - 1)
        }
        return 200 to mapOf("message" to if (nominee == "ALL") "Nominees removed" else "Nominee removed")
    }

    /**
     * Status "1" with the reason when the answers are turned down: an answer that is not one of
     * its question's, the declaration not accepted, or nominees whose shares do not add up to 100.
     * Accepted answers are kept.
     */
    private fun checkPersonal(lead: Lead, request: JsonObject): Map<String, Any?> {
        fun field(name: String) = request.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val answers = mapOf(
            "QUALIFICATION" to field("education"), "OCCUPATION" to field("occupation"), "INCOME" to field("income"),
            "EXPERIENCE" to field("investment"), "COMMODITY" to field("commodity"), "POLITICALLY" to field("pep"),
            "DISBOOKLET" to field("dis"), "BDSA" to field("bdsa")
        ) + (if (field("maritalVisibility") == "true") mapOf("MARITAL" to field("marital")) else emptyMap())
        val wrong = answers.entries.firstOrNull { (type, code) -> seed.personalOptions.getValue(type).none { it.code == code } }
        val reason = when {
            wrong != null -> "Please select a valid answer for ${wrong.key.lowercase()}"
            field("disclaimerChecked") != "true" -> "Please accept the declaration to continue"
            lead.nominees.isNotEmpty() && lead.nominees.sumOf { it.share } != 100 -> "Nominee shares must add up to 100%"
            else -> null
        }
        if (reason != null) return mapOf("status" to "1", "message" to reason)
        lead.personal.putAll(answers + ("MTF" to field("mtf")))
        return mapOf("status" to "0", "message" to null)
    }

    /** The personal-details step ends once its answers are accepted; funding comes next. */
    private fun submitPersonal(lead: Lead): Pair<Int, Any> {
        if (lead.personal.isEmpty()) return error("Please fill in your personal details")
        if (lead.nextPage == "PERSONALDETAIL") lead.nextPage = "FUNDTRANSFER"
        return 200 to mapOf("ekycUserId" to lead.ekycUserId, "nextPage" to lead.nextPage)
    }

    /** The suggested amounts, the plans, and a "SUCCESS" entry (with the steps after and before funding) once the first transfer is paid or skipped (none before). */
    private fun fundState(lead: Lead): Map<String, Any> {
        val state = mutableMapOf<String, Any>(
            "chips" to seed.fundChips.map { mapOf("amount" to it, "selected" to true) },
            "schemeDetails" to seed.brokerageSchemes
        )
        if (fundPaid(lead) || lead.fundSkipped) {
            state["statusList"] = listOf(
                mapOf(
                    "status" to "SUCCESS", "action" to if (fundPaid(lead)) "PAID" else "SKIPP", "amount" to lead.fundAmount.toString(),
                    "nextPage" to lead.nextPage, "prevPage" to "PERSONALDETAIL"
                )
            )
        }
        return state
    }

    /** The first transfer is paid once the pay-in's payment of its order went through (or its plan was paid with the plans). */
    private fun fundPaid(lead: Lead) = lead.fundPaid || payin.orderPaid(lead.fundOrderId)

    /** The lead's bank account from the bank step as the pay-in names its fields (none before it). */
    private fun payinBank(lead: Lead): Map<String, String> = seed.branches.firstOrNull { it.ifsc == lead.ifsc }?.let {
        mapOf("bankName" to it.bankName, "bankDisplayName" to it.bankName, "bankCode" to it.bankCode, "accountNumber" to lead.accountNumber, "iFSC" to lead.ifsc)
    }.orEmpty()

    private fun validateFund(amount: Int): Pair<Int, Any> = when {
        amount < seed.minFund -> error("Please add at least ${seed.minFund}")
        amount > 9_999_999 -> error("You can add up to 9999999 at a time")
        else -> 200 to mapOf("status" to "1")
    }

    /** The plan must be the one whose slab the amount falls in (the highest slab not above it). */
    private fun prepareFund(lead: Lead, amount: Int, schemeId: String): Pair<Int, Any> {
        if (amount < seed.minFund) return error("Please add at least ${seed.minFund}")
        val slab = seed.brokerageSchemes.lastOrNull { it.slabAmount.toInt() <= amount } ?: seed.brokerageSchemes.first()
        if (slab.schemeId != schemeId) return error("This plan does not apply to $amount")
        lead.fundAmount = amount
        lead.fundScheme = schemeId
        return 200 to mapOf("message" to "Transfer of $amount prepared")
    }

    private fun fundTransaction(lead: Lead): Map<String, String> {
        val branch = seed.branches.firstOrNull { it.ifsc == lead.ifsc }
        return mapOf(
            "bankName" to (branch?.bankName ?: ""), "holderName" to lead.panName, "accountNumber" to lead.accountNumber,
            "ifsc" to lead.ifsc, "transactionId" to "TXN-" + lead.ekycUserId + "-" + lead.fundAmount, "schemeCode" to lead.fundScheme,
            "mode" to "NETBANKING", "amount" to lead.fundAmount.toString(), "status" to "PENDING", "channel" to "EKYC"
        )
    }

    /** A lead whose PAN already holds a demat account gives its CMR copy next; documents follow. */
    private fun afterFunding(lead: Lead): String {
        val dematHolder = seed.panRecords.any { it.pan == lead.pan && it.dematHolder }
        if (lead.nextPage == "FUNDTRANSFER") lead.nextPage = if (dematHolder) "CMRCOPY" else "UPLOADDOCUMENT"
        return lead.nextPage
    }

    /** The existing demat account as given so far (status NOT_UPLOADED until a copy is uploaded) and the proofs it may be. */
    private fun cmrState(lead: Lead): Map<String, Any> = mapOf(
        "proofDetails" to listOf(
            mapOf(
                "dpId" to lead.dpId, "label" to lead.cmrProof, "reason" to "", "documentUrl" to lead.cmrCopy,
                "statusCode" to if (lead.cmrCopy.isEmpty()) "NOT_UPLOADED" else "UPLOADED", "locked" to (lead.nextPage != "CMRCOPY")
            )
        ),
        "uploadedItems" to seed.cmrProofs.map { mapOf("key" to it.key, "label" to it.value) }
    )

    /** Code "1" for a DP ID of 16 digits, or "IN" and 14 letters or digits, with one of the offered proofs; "0" and why otherwise. */
    private fun validateCmr(lead: Lead, dpId: String, proof: String): Map<String, String> {
        val reason = when {
            !Regex("\\d{16}|IN[A-Z0-9]{14}").matches(dpId.uppercase()) || dpId.all { it == '0' } -> "Please enter a valid DP ID"
            proof !in seed.cmrProofs.values -> "Please select the proof you upload"
            leads.values.any { it !== lead && it.dpId.equals(dpId, ignoreCase = true) } -> "This DP ID belongs to another application"
            else -> null
        }
        if (reason != null) return mapOf("code" to "0", "message" to reason)
        lead.dpId = dpId.uppercase()
        lead.cmrProof = proof
        return mapOf("code" to "1", "message" to "")
    }

    private fun uploadCmr(lead: Lead, document: String): Pair<Int, Any> {
        if (lead.dpId.isEmpty()) return error("Please enter your DP ID first")
        if (document.isEmpty()) return error("Please choose a CMR copy")
        lead.cmrCopy = document
        return 200 to mapOf("uploadStatus" to "UPLOADED", "message" to "CMR copy uploaded", "rejectReason" to "")
    }

    /** The CMR step ends once its copy is uploaded; documents come next. */
    private fun submitCmr(lead: Lead): Pair<Int, Any> {
        if (lead.cmrCopy.isEmpty()) return error("Please upload your CMR copy")
        if (lead.nextPage == "CMRCOPY") lead.nextPage = "UPLOADDOCUMENT"
        return 200 to mapOf("ekycUserId" to lead.ekycUserId, "nextPage" to lead.nextPage)
    }

    /** The calls these routes answer (other "/ekyc/" calls, such as the login pages' own, are not theirs). */
    object ROUTES {
        private val routes = setOf(
            "GET /ekyc/appversion", "POST /ekyc/referral", "POST /ekyc/register", "POST /ekyc/otp/send",
            "POST /ekyc/otp/verify", "POST /ekyc/truecaller", "POST /ekyc/email/otp", "POST /ekyc/email/resend",
            "POST /ekyc/email/verify", "POST /ekyc/email/google", "GET /ekyc/user", "GET /ekyc/page",
            "GET /ekyc/pan", "POST /ekyc/pan/validate", "POST /ekyc/pan/verify", "POST /ekyc/pan/upload",
            "POST /ekyc/pan/delete", "POST /ekyc/pan/submit", "GET /ekyc/bank", "GET /ekyc/ifsc",
            "GET /ekyc/ifsc/cities", "GET /ekyc/ifsc/search", "GET /ekyc/banks", "POST /ekyc/bank/discover", "POST /ekyc/bank/link",
            "POST /ekyc/bank/verify", "POST /ekyc/bank/proof", "POST /ekyc/bank/delete", "POST /ekyc/bank/submit",
            "GET /ekyc/personal", "POST /ekyc/nominee", "GET /ekyc/nominee/states", "GET /ekyc/nominee/cities",
            "GET /ekyc/nominee/postcode", "GET /ekyc/nominee/details", "POST /ekyc/nominee/pan", "POST /ekyc/nominee/save",
            "POST /ekyc/nominee/delete", "POST /ekyc/personal/check", "POST /ekyc/personal/submit",
            "GET /ekyc/fund", "POST /ekyc/fund/validate", "POST /ekyc/fund/prepare", "GET /ekyc/fund/transaction",
            "POST /ekyc/fund/order", "POST /ekyc/fund/skip", "POST /ekyc/fund/submit",
            "GET /ekyc/scheme", "GET /ekyc/scheme/brokerage", "GET /ekyc/scheme/margin", "POST /ekyc/scheme/select", "POST /ekyc/scheme/pay",
            "POST /ekyc/scheme/cheque", "POST /ekyc/scheme/cheque/approval", "GET /ekyc/scheme/account", "POST /ekyc/scheme/add",
            "GET /ekyc/cmr", "POST /ekyc/cmr/validate", "POST /ekyc/cmr/upload", "POST /ekyc/cmr/delete", "POST /ekyc/cmr/submit",
            "GET /ekyc/documents", "POST /ekyc/signature/upload", "POST /ekyc/signature/delete", "GET /ekyc/incomeproof",
            "POST /ekyc/incomeproof/upload", "POST /ekyc/incomeproof/delete", "POST /ekyc/incomeproof/skip", "POST /ekyc/documents/submit",
            "GET /ekyc/livephoto", "POST /ekyc/livephoto/liveness", "POST /ekyc/livephoto/upload",
            "POST /ekyc/documents/otherdetails", "GET /ekyc/aadhaar", "POST /ekyc/aadhaar/check", "POST /ekyc/aadhaar/upload", "POST /ekyc/aadhaar/delete", "POST /ekyc/aadhaar/submit",
            "GET /ekyc/esign", "POST /ekyc/esign/start", "POST /ekyc/esign/result", "POST /ekyc/esign/offline", "POST /ekyc/esign/nsdl",
            "POST /ekyc/esign/nsdl/result", "POST /ekyc/esign/submit", "POST /ekyc/aadhaar/kyc", "POST /ekyc/aadhaar/kyc/result",
            "POST /ekyc/aadhaar/digilocker", "POST /ekyc/aadhaar/digilocker/result", "GET /ekyc/congratulation", "POST /ekyc/congratulation/referral"
        )

        operator fun contains(route: String) = route in routes
    }
}
