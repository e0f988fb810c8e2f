package formatter

import javax.inject.Inject

/** Formats NEFT/IMPS details; the pages that hold one format nothing with it yet. */
class NeftFormatter @Inject constructor()
