package com.calrirex.mobile.db

import androidx.room.Entity

/** An error the server may answer with, by its code and exchange, in English and in Hindi. */
@Entity(tableName = "tbl_interactive_error", primaryKeys = ["code", "exchangeCode"])
data class InteractiveErrorEntry(
    val code: Int,
    val exchangeCode: Int,
    val messageEn: String,
    val messageHi: String
)
