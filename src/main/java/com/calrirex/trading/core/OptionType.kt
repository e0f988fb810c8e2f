/*
 * Represents an instrument's option kind by a lowercased name, with shared instances for call,
 * put, future, spread and other. getInstance resolves codes, or the words Call and Put, to those
 * shared instances and creates a new unshared one for anything else. Equality and the is-checks
 * compare only the name.
 */
package com.calrirex.trading.core

import java.util.Locale

/**
 * This represets Option Type i.e. Call or Put on an instrument
 */
class OptionType private constructor(name: String) {
    /**
     * Lowercasing makes input case irrelevant: instances built from "CE" and "ce" are equal and
     * hash alike.
     */
    private val name: String = name.lowercase(Locale.getDefault())

    val displayName: String
        get() {
            if (this == CE) {
                return CALL_OPTION
            }
            if (this == PE) {
                return PUT_OPTION
            }
            return get()
        }

    fun get(): String {
        return name.uppercase(Locale.getDefault())
    }

    fun isCall(): Boolean {
        return name == _CE
    }

    fun isCash(): Boolean {
        // OTHER and any unknown name count as cash, since only the four known codes are excluded.
        return !isFuture() && !isSpread() && !isOptions()
    }

    fun isFuture(): Boolean {
        return name == _XX
    }

    fun isOptions(): Boolean {
        return isCall() || isPut()
    }

    fun isPut(): Boolean {
        return name == _PE
    }

    fun isSpread(): Boolean {
        return name == _SP
    }

    override fun toString(): String {
        return displayName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != OptionType::class.java) return false
        other as OptionType
        return name == other.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    companion object {
        @JvmField
        val CE = OptionType(_CE)
        @JvmField
        val PE = OptionType(_PE)
        @JvmField
        val XX = OptionType(_XX)
        @JvmField
        val SP = OptionType(_SP)
        @JvmField
        val OTHER = OptionType("other")
        /**
         * The const names used here are compile-time constants, so declaring them further down is
         * harmless. The Call and Put entries let full words resolve directly.
         */
        internal val optionTypeMap: MutableMap<String, OptionType> = mutableMapOf(
                _CE to CE,
                _PE to PE,
                _XX to XX,
                _SP to SP,
                CALL_OPTION.lowercase(Locale.getDefault()) to CE,
                PUT_OPTION.lowercase(Locale.getDefault()) to PE
        )

        private const val _CE = "ce"
        private const val _PE = "pe"
        private const val _XX = "xx"// This is used for Future product type.
        private const val _SP = "sp"
        private const val CALL_OPTION = "Call"
        private const val PUT_OPTION = "Put"

        @JvmStatic
        fun getInstance(optionTypeString: String): OptionType {
            val optionTypeName: String = optionTypeString.lowercase(Locale.getDefault())
            // For example, "Put" lowercases to "put" and hits the map as PE. "fut" misses both
            // lookups, because getOptionTypeByName returns it unchanged, and yields a fresh
            // OptionType that is equal by name but never cached.
            return optionTypeMap[optionTypeName]
                ?: optionTypeMap[getOptionTypeByName(
                        optionTypeName)] ?: OptionType(optionTypeName)
        }

        internal fun getOptionTypeByName(optionTypeName: String): String {
            if (optionTypeName.equals(CALL_OPTION, ignoreCase = true)) {
                return _CE
            }
            return if (optionTypeName.equals(PUT_OPTION, ignoreCase = true)) {
                _PE
            } else optionTypeName
        }
    }
}
