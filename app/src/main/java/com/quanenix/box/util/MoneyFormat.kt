/*
 * Formats an amount in hundredths with exactly two fraction digits in the default locale, so 12345
 * becomes 123.45.
 */
package com.quanenix.box.util

import java.text.DecimalFormat

class MoneyFormat {
    companion object {
        fun formatPenny(penny: Long): String {
            val formatter = DecimalFormat()
            formatter.maximumFractionDigits = 2
            formatter.minimumFractionDigits = 2
            return formatter.format(penny/100.0)
        }
    }
}
