package verification

import javax.inject.Inject

/** The live photo section's video-verification helper; the section holds it but calls nothing on it yet. */
class VrHelper @Inject constructor()
