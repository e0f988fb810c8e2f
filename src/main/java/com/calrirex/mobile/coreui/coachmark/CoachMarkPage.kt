package com.calrirex.mobile.coreui.coachmark

import coachmarks.HomeSectionItem
import coachmarks.PageDescriptor

/**
 * A screen's coach-mark walkthrough: its steps, and [sectionProvider], which measures the section
 * a step points at (null when that section is not on screen).
 */
class CoachMarkPage(val sectionProvider: (Int) -> HomeSectionItem?, val pages: List<PageDescriptor>)
