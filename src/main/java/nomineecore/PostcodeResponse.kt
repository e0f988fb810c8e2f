package nomineecore

/** What a pincode lookup found. */
class PostcodeResponse(val postcodes: List<PostcodeItem>?)
