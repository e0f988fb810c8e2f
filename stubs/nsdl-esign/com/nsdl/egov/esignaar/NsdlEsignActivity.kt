// Stands in for the NSDL e-sign SDK's signing screen, which the e-sign step opens with a signing
// request ("msg", "env"). There is no NSDL service here: like the fingerprint RD service's
// stand-in it signs at once, answering RESULT_OK with a "signedResponse" that carries the request,
// its environment and a SHA-256 digest of the request standing for the signature.
package com.nsdl.egov.esignaar

import rdservice.FingerprintCaptureActivity

class NsdlEsignActivity : FingerprintCaptureActivity()
