/*
 * An order size is kept either as a count of lots or as a raw quantity, and each form derives the
 * other through lotSize. The stored number is private, and only lots and quantity are exposed.
 * Equality includes the class, so Lots(3, 50) and Quantity(150, 50) differ even though both mean
 * 150 units.
 */
package com.calrirex.trading.core.trade

sealed class OrderSize {
    abstract val lots: Int
    abstract val quantity: Int
    abstract val lotSize: Int

    class Lots(
        private val size: Int,
        override val lotSize: Int
    ) : OrderSize() {
        override val lots: Int
            get() = size

        /**
         * Example: 3 lots of 50 gives 150; large inputs can overflow Int.
         */
        override val quantity: Int
            get() = size * lotSize

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Lots

            if (size != other.size) return false
            if (lotSize != other.lotSize) return false

            return true
        }

        override fun hashCode(): Int {
            var result = size
            result = 31 * result + lotSize
            return result
        }

        override fun toString(): String {
            return "Lots(size=$size, lotSize=$lotSize)"
        }
    }

    class Quantity(
        private val size: Int,
        override val lotSize: Int
    ) : OrderSize() {
        override val lots: Int
            get() = size / lotSize

        override val quantity: Int
            get() = size

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Quantity

            if (size != other.size) return false
            if (lotSize != other.lotSize) return false

            return true
        }

        override fun hashCode(): Int {
            var result = size
            result = 31 * result + lotSize
            return result
        }

        override fun toString(): String {
            return "Quantity(size=$size, lotSize=$lotSize)"
        }
    }
}
