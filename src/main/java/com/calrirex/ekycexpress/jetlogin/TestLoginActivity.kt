/*
 * Sets up the registration layout and sends clicks on its proceed button to onProceedClick.
 */
package com.calrirex.ekycexpress.jetlogin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.calrirex.ekycexpress.login.R

class TestLoginActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_jet_revamp_registration)

       // The id must exist in this layout, or the non-null AppCompatButton type makes this fail.
       val proceedButton =  findViewById<AppCompatButton>(R.id.btn_proceed)
        proceedButton.setOnClickListener {
            onProceedClick(it)
            
        }
    }

    fun onProceedClick(view: View){
        //Button click

    }
}
