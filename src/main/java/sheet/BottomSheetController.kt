package sheet

import javax.inject.Inject

/** The bottom sheets' controller the order preview holds; the preview calls none of its members. */
class BottomSheetController @Inject constructor()
