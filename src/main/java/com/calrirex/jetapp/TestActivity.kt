/*
 * Activity that only sets the fragment_jet_pancard layout as its content, with no other setup.
 */
package com.calrirex.jetapp

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.calrirex.ekycexpress.R

class TestActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_jet_pancard)
    }
}
