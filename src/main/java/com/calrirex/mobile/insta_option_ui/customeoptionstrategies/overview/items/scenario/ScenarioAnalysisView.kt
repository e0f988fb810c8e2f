/*
 * Defines the contract between the scenario-analysis presenter and its view. Text changes and
 * typed events flow out as observables, while setter and show methods push state back in.
 * ScenarioOverViewUiData carries an optional indicative P&L and an optional list of per-scenario
 * values, and it is parceled by hand.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario

import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Observable
import uistate.UiState
import n40.ConfirmEvent
import n40.ExpiryEvent
import n40.FetchEvent
import n40.ForecastEvent
import n40.ResetEvent
import p40.ScenarioUiModel
import p40.UiEvent
import baseview.BaseView

interface ScenarioAnalysisView : BaseView {

    fun uiEventStream(): Observable<UiEvent>
    fun renderState(uiModel: UiState<ScenarioUiModel>)
    fun setScenarioCount(count: Int)
    fun forecastChanges(): Observable<CharSequence>
    fun expiryChanges(): Observable<CharSequence>
    fun getForecastInput(): Int?
    fun getExpiryInput(): Int?
    fun setForecastLabel(displayName: String)
    fun showOverview(data: ScenarioOverViewUiData?)
    fun setExpiryValue(value : Int)
    fun showIndicativePnl(pnl : Float)
    fun getExpiryValue() : Int
    fun hasAnyInput() : Boolean
    fun forecastEvents (): Observable<ForecastEvent>
    fun fetchEvents (): Observable<FetchEvent>
    fun resetEvents (): Observable<ResetEvent>
    fun confirmEvents (): Observable<ConfirmEvent>
    fun expiryEvents (): Observable<ExpiryEvent>


    data class ScenarioOverViewUiData(
        val indicativePnL: Float?,
        val listOfIv: List<Float>?
    ): Parcelable{

        companion object {
            @JvmField
            val CREATOR : Parcelable.Creator<ScenarioOverViewUiData> = UiDataCreator
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {

            // Each nullable field is written as a 0/1 presence flag followed by its value, so a
            // null can be told apart from a present value on read.
            if(indicativePnL == null){
                out.writeInt(0)
            }
            else{
                out.writeInt(1)

                out.writeFloat(indicativePnL)
            }

            if(listOfIv == null){
                out.writeInt(0)
            }
            else{
                out.writeInt(1)

                // The list is written as its size followed by each float in order; for example,
                // [1.5, -2.0] becomes flag 1, size 2, 1.5, -2.0.
                out.writeInt(listOfIv.size)
                listOfIv.forEach {
                    out.writeFloat(it)
                }
            }
        }
        object UiDataCreator : Parcelable.Creator<ScenarioOverViewUiData> {
            override fun createFromParcel(parcel: Parcel): ScenarioOverViewUiData {

                // Reads must follow exactly the order used in writeToParcel: flag, optional float,
                // flag, then optional size and floats. A change on one side must be mirrored on
                // the other.
                val hasIndicative = parcel.readInt() !=0
                val indicativePnL = if(hasIndicative ) parcel.readFloat() else null

                val hasList = parcel.readInt() !=0

                val ivList = if(hasList) mutableListOf<Float>().apply {
                    val size = parcel.readInt()

                    repeat(size){
                        add(parcel.readFloat())
                    }
                } else null

                return ScenarioOverViewUiData(indicativePnL,ivList)
            }

            override fun newArray(size : Int) = arrayOfNulls<ScenarioOverViewUiData>(size)
        }
    }
}
