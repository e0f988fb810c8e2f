package com.calrirex.mf

import android.content.Intent
import com.calrirex.mobile.core.MOSLCommonActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Opens the mutual-fund page [pageId] in the page host, as the program's start does. */
fun mfPage(pageId: String): MOSLCommonActivity = Robolectric.buildActivity(MOSLCommonActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", pageId)).setup().get()
