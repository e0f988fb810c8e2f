package cs

/** The lead's document kinds, by the names the server gives them. */
enum class DocumentType { AADHAR, AADHAARBACK, PAN, CLIENTPHOTO }
