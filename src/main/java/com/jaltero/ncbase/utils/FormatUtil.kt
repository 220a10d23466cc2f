/*
 * Formats quantities, money, attribute maps and byte counts as display strings, and does scaled
 * division. Quantity precision comes from SystemConfigHelper.lengthOfQuantity, read at each call
 * through default parameters or directly, so a config change affects later calls.
 */
package com.jaltero.ncbase.utils

import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 stays 0.1 instead
 * of its binary expansion.
 */
fun ncFormatDouble(number: Double?, point: Int = SystemConfigHelper.lengthOfQuantity): String {
    return if (number != null && 0.0 != number)
        ncFormatDecimal(BigDecimal.valueOf(number), point) else "0"
}

/**
 * Rounds half up to point places and strips trailing zeros, e.g. 2.505 with point 2 gives "2.51"
 * and 3.100 gives "3.1". Null or zero gives "0".
 */
fun ncFormatDecimal(number: BigDecimal?, point: Int = SystemConfigHelper.lengthOfQuantity): String {
    return if (number != null && 0.0 != number.toDouble()) {
        number.setScale(point, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
    } else "0"
}

fun ncFormatMoney(money:BigDecimal?, digital: Int = Int.MAX_VALUE): String {
    return ncFormatMoney(money?.toDouble() ?: 0.0, digital)
}

/**
 * Uses the default locale's currency format with the symbol blanked, so its grouping and decimal
 * separators stay. Negatives are formatted as positives and prefixed with "-", which keeps the
 * locale's own negative pattern out.
 */
fun ncFormatMoney(money:Double, digital: Int = Int.MAX_VALUE): String {
    val instance = NumberFormat.getCurrencyInstance()
    instance.maximumFractionDigits = digital
    if (instance is DecimalFormat) {
        val symbols = instance.decimalFormatSymbols
        symbols.currencySymbol = ""
        instance.decimalFormatSymbols = symbols
    }
    if (money < 0){
        val dropSimbol = instance.format(-money).trim()
        return "-" + dropSimbol
    }
    return instance.format(money).trim()
}

fun ncFormatSpecialMoney(money:BigDecimal?):String{
    return ncFormatMoney(money,6)
}

fun ncFormatSpecialMoney(money:Double):String{
    return ncFormatMoney(money,6)
}

/**
 * Computes from × ratio1 ÷ ratio2, with a null ratio2 treated as 1, rounded half up to the
 * quantity scale; e.g. 3, 12 and 4 give 9. A null from gives null.
 */
fun ncFormatMultiUnit(from:BigDecimal?, ratio1:BigDecimal?, ratio2:BigDecimal?):BigDecimal?{
    if (from != null){
        val mul = from.multiply(ratio1)
        if (mul != null){
            return mul.divide(ratio2 ?: BigDecimal.ONE,SystemConfigHelper.lengthOfQuantity,BigDecimal.ROUND_HALF_UP)
        }
        return null
    }else{
        return null
    }
}

/**
 * Joins the values of keys without "_" with " | " in map order, then trims the final separator.
 * For example {color=red, _id=7, size=L} gives "red | L", and a null or fully filtered map gives
 * "".
 */
fun ncFormatAttributes(attributes:LinkedHashMap<String,String>?):String{
    val stringBuilder = StringBuilder()
    attributes?.let {
        var dataList = it.keys.filterNot {
            it.contains("_")
        }.map {
            attributes[it]
        }

        for (data in dataList){
            stringBuilder.append("$data | ")
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.delete(stringBuilder.length - 3, stringBuilder.length)
        }
    }
    return stringBuilder.toString()
}

/**
 * Divides by 1024 once or twice more and rounds to two places, e.g. 1536 gives "1.5K" and 1048576
 * gives "1M". Sizes under 1 KB still show in K, so 512 gives "0.5K".
 */
fun ncFormatFileSize(size:Long):String{
    val divide = BigDecimal.valueOf(size).divide(BigDecimal.valueOf(1024)).setScale(2,BigDecimal.ROUND_HALF_UP)
    if(divide.toInt() < 1024){
        return "${divide.stripTrailingZeros().toPlainString()}K"
    }else{
        val megabytes = divide.divide(BigDecimal.valueOf(1024),RoundingMode.HALF_EVEN).setScale(2,BigDecimal.ROUND_HALF_UP)
        if (megabytes.toInt() < 1024){
            return "${megabytes.stripTrailingZeros().toPlainString()}M"
        }else{
            return "${megabytes.divide(BigDecimal.valueOf(1024),RoundingMode.HALF_EVEN)
                .setScale(2,BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()}G"
        }
    }
}

/**
 * A null operand or a zero divisor gives zero. Otherwise the result rounds half even, unlike the
 * half-up rounding in ncFormatMultiUnit.
 */
fun ncDivide(d1:BigDecimal?, d2:BigDecimal?):BigDecimal{
    return if (d1 != null && d2 != null){
        if (d2.toDouble() == 0.0){
            BigDecimal.ZERO
        }else{
            d1.divide(d2, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_EVEN)
        }
    }else{
        BigDecimal.ZERO
    }
}

// 以下为供扩展函数方式调用的重载，如 value.ncFormatDecimal()

@JvmName("ncFormatDoubleOf")
fun Double?.ncFormatDouble(point: Int = SystemConfigHelper.lengthOfQuantity): String = ncFormatDouble(this, point)

@JvmName("ncFormatDecimalOf")
fun BigDecimal?.ncFormatDecimal(point: Int = SystemConfigHelper.lengthOfQuantity): String = ncFormatDecimal(this, point)

@JvmName("ncFormatMoneyOf")
fun BigDecimal?.ncFormatMoney(digital: Int = Int.MAX_VALUE): String = ncFormatMoney(this, digital)

@JvmName("ncFormatMoneyOf")
fun Double.ncFormatMoney(digital: Int = Int.MAX_VALUE): String = ncFormatMoney(this, digital)

@JvmName("ncFormatSpecialMoneyOf")
fun BigDecimal?.ncFormatSpecialMoney(): String = ncFormatSpecialMoney(this)

@JvmName("ncFormatSpecialMoneyOf")
fun Double.ncFormatSpecialMoney(): String = ncFormatSpecialMoney(this)

/**
 * Copies into a LinkedHashMap, keeping the source map's iteration order.
 */
@JvmName("ncFormatAttributesOf")
fun Map<String, String>?.ncFormatAttributes(): String = ncFormatAttributes(this?.let { LinkedHashMap(it) })

@JvmName("ncFormatFileSizeOf")
fun Long.ncFormatFileSize(): String = ncFormatFileSize(this)
