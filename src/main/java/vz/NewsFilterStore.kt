package vz

import javax.inject.Inject
import javax.inject.Singleton

/** The news filter last saved on the filter sheet; the news tabs ask for their news with it. */
@Singleton
class NewsFilterStore @Inject constructor() {
    var filter: FilterUiModel = FilterUiModel.NONE
}
