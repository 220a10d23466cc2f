/*
 * Holds app-wide constants and small helpers: string aliases that name menu and dashboard modules,
 * numeric codes for enterprise, client and account kinds, status label arrays, and a map from
 * aliases to menu icon resources. The functions turn epoch seconds into relative date text, join
 * attribute values, round decimals, convert Chinese text to uppercase pinyin, build a time-based
 * id and convert quantities between units. The functions share no state. The decimal helpers read
 * SystemConfigHelper.lengthOfQuantity on every call as their default precision, so a change to
 * that setting applies on the next call.
 */
package com.jaltero

import android.app.Activity

import com.jaltero.helper.SystemConfigHelper
import com.jaltero.newcore.R

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

/**
 * Aliases are plain string keys. Several of them are also keys of menuIconResource at the end of
 * the file.
 */
val ALIAS_ORDER = "order"
val ALIAS_ORDER_TASK = "audit_orders"
val ALIAS_ORDER_RETURN = "order_return"
val ALIAS_PENDING_DELIVERY = "list_to_be_shipped"

val ALIAS_PURCHASE = "purchase"
val ALIAS_PROCUREMENT_QC = "procurement_qc_task"
val ALIAS_TOOL_MANAGEMENT = "management_tool"
val ALIAS_TOOL_OPERATION = "tool_operation"
val ALIAS_PURCHASE_TASK = "audit_purchase"
val ALIAS_PENDING_RECEIVE = "list_of_goods_to_be_received"
val ALIAS_MATERIAL_RECEIPT = "material_receipt"
val ALIAS_MATERIAL_RETURN = "material_return"

val ALIAS_PRODUCTS = "products"
val ALIAS_PRODUCTION_ORDER = "production_task"
val ALIAS_PROCEDURE_TASK = "procedure_task"
val ALIAS_QC_TASKS = "qc_tasks"
val ALIAS_MACHINE = "machine"
val ALIAS_OUTSOURCE = "outsource_task"
val ALIAS_PRODUCTION_QC = "procedure_inspect"
val ALIAS_RELEASE_APPLY = "release_application_form"

val ALIAS_INVENTORY = "inventory_control"
val ALIAS_INVENTORY_TASK = "inventory_task"
val ALIAS_QC_ORDERS = "incoming_qc"
val ALIAS_PENDING_QC_TASK = "pending_qc"

val ALIAS_EXCEPTION_HANDLER = "exception_task"
val ALIAS_PENDING_UNQUALIFIED = "unqualified_to_be_dealt_with"
val ALIAS_UNQUALIFIED_TASK = "pending_deal_unqualified_product"
val ALIAS_STATISTIC_EXCEPTION = "exception_statistics"

val ALIAS_STATISTIC_PURCHASING = "purchasing_statistics"
val ALIAS_STATISTIC_INVENTORY = "inventory_statistics"
val ALIAS_STATISTIC_PRODUCTION = "manufacturing_statistics"
val ALIAS_STATISTIC_QUALIFY = "qualify_statistics"
val ALIAS_STATISTIC_SALES = "sales_statistics"

val ALIAS_DASHBOARD = "dashboard"
val DASHBOARD_ALIAS_ORDER = "order_stat"
val DASHBOARD_ALIAS_PRODUCTION = "production_stat"
val DASHBOARD_ALIAS_PURCHASE = "po_stat"
val DASHBOARD_ALIAS_INVENTORY = "inventory_analysis_stat"
val DASHBOARD_ALIAS_QUALITY = "quality_report_stat"
val DASHBOARD_ALIAS_DAILY = "daily_production_stat"


/**
 * Holds the same string as ALIAS_EXCEPTION_HANDLER, so comparing either one against a value gives
 * the same result.
 */
val ALIAS_EXCEPTION_TASK = "exception_task"

val ALIAS_NEW_STOCK_IN = "new_receipt"
val ALIAS_NEW_STOCK_OUT = "new_out_of_the_library"

val DISABLE_PRICE = "--"

/**
 * Enterprise codes start at 1 and client codes start at 0. The same number can mean different
 * kinds across the two sets: 2 is supplier here but master below.
 */
val ENTERPRISE_CUSTOMER = 1
val ENTERPRISE_SUPPLIER = 2

val CLIENT_SUPPLIER = 0
val CLIENT_CUSTOMER = 1
val CLIENT_MASTER = 2

/**
 * Fixed-order label lists, with eight entries for orders and six for procurement.
 */
val ORDER_STATUS: Array<String> = arrayOf("订单审核", "财务审核", "发货通过", "发货确认", "收货确认", "已完成", "已作废", "已删除")
val PROCUREMENT_STATUS = arrayOf("采购单审核", "财务审核", "收货确认", "已完成", "已作废", "已删除")


/**
 * Input is epoch seconds, and null gives an empty string. A time on the current day gives "今天
 * HH:mm". A time on the previous day of the same month gives "昨天 HH:mm". Anything else is
 * formatted as "MM-dd HH:mm". For example, 00:05 on the 1st, seen on the 2nd, gives "昨天 00:05".
 */
fun formatRelativeTime(time: Long?): String {
    if (time == null) {
        return ""
    }
    // time is in seconds
    val mt = time * 1000
    val sdfOnlyTime = SimpleDateFormat("HH:mm")
    val sdfOnlyDate = SimpleDateFormat("MM-dd HH:mm")
    val onlyTime = sdfOnlyTime.format(Date(mt))
    val now = System.currentTimeMillis()
    // One Calendar is reused, so the current day and month must be read before timeInMillis is
    // moved to mt, which overwrites those fields.
    val nowCal = Calendar.getInstance()
    nowCal.timeInMillis = now
    val nowDay = nowCal.get(Calendar.DAY_OF_MONTH)
    val nowMonth = nowCal.get(Calendar.MONTH)
    nowCal.timeInMillis = mt
    val calDay = nowCal.get(Calendar.DAY_OF_MONTH)
    val calMonth = nowCal.get(Calendar.MONTH)
    return when {
        calDay == nowDay && calMonth == nowMonth -> "今天 $onlyTime"
        nowDay - calDay == 1 && calMonth == nowMonth -> "昨天 $onlyTime"
        else -> sdfOnlyDate.format(Date(mt))
    }
}

/**
 * Keys containing "_" are skipped, and the remaining values are joined with " | " in map iteration
 * order. For example, {"color":"red","_id":"7","size":"L"} gives "red | L". A null or empty map
 * gives "".
 */
fun formatAttributes(attributes: Map<String, String>?): String {
    val sb = StringBuilder()
    attributes?.keys
            ?.filter { !it.contains("_") }
            ?.map { attributes[it] }?.forEach { sb.append("$it | ") }
    // The trailing 3-character separator is cut only when something was appended, because deleting
    // from an empty builder would throw.
    return if (sb.isEmpty()) sb.toString() else sb.delete(sb.length - 3, sb.length).toString()
}

/**
 * Null and exact zero return "0" directly. Other values go through BigDecimal.valueOf, which uses
 * the double's shortest decimal form before rounding.
 */
fun formatDouble(number: Double?, point: Int = SystemConfigHelper.lengthOfQuantity): String {
    return if (number == null || number == 0.0) "0" else formatDecimal(BigDecimal.valueOf(number), point)
}

fun formatDecimal(number: BigDecimal?, point: Int = SystemConfigHelper.lengthOfQuantity): String {
    // Rounds half-up to point places, then drops trailing zeros. toPlainString keeps the output
    // free of exponents. With point 2, 2.504 gives "2.5". With point 0, 100 gives "100" rather
    // than "1E+2".
    return if (number == null || number.toDouble() == 0.0) "0" else number.setScale(point, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
}

/**
 * The extension and the top-level function compile to the same static JVM signature, so each needs
 * its own JVM name.
 */
@JvmName("formatDecimalOf")
fun BigDecimal?.formatDecimal(point: Int = SystemConfigHelper.lengthOfQuantity): String = formatDecimal(this, point)

/**
 * Whitespace is dropped. Each CJK character in U+4E00–U+9FA5 becomes its first listed reading, in
 * uppercase and without tone. ASCII letters are kept with their case. Every other character,
 * digits included, becomes "#". For example, "张 3a" gives "ZHANG#a".
 */
fun getPinyin(str: String): String {
    val format = HanyuPinyinOutputFormat()
    format.caseType = HanyuPinyinCaseType.UPPERCASE
    format.toneType = HanyuPinyinToneType.WITHOUT_TONE
    val pyStringBuffer = StringBuilder()
    str.toCharArray().forEach a@ {
        if (Character.isWhitespace(it)) {
            return@a
        }
        val charText = Character.toString(it)
        if (Regex("[\\u4E00-\\u9FA5]+").matches(charText)) {
            try {
                val array = PinyinHelper.toHanyuPinyinStringArray(it, format)
                pyStringBuffer.append(array[0])
            } catch (e: BadHanyuPinyinOutputFormatCombination) {
                e.printStackTrace()
            }
        } else {
            val nonHanziText = Character.toString(it)
            // matches needs the whole one-character string to fit, so only a single ASCII letter
            // passes.
            if (Regex("^[a-zA-Z]*").matches(nonHanziText)) {
                pyStringBuffer.append(it)
            } else {//特殊字符处理为 “#”
                pyStringBuffer.append("#")
            }
        }

    }
    return pyStringBuffer.toString()
}

/**
 * Joins a 13-digit month-to-millisecond stamp with a signed random int. The result's length
 * therefore varies, and it may contain a "-".
 */
fun simpleUUID(): String {
    val sdf = SimpleDateFormat("MMddHHmmssSSS", Locale.CHINA)
    val currentDate = Date(System.currentTimeMillis())
    var uuid = sdf.format(currentDate)
    uuid += Random().nextInt().toString()
    return uuid
}

/**
 * Computes from × ratio1 ÷ ratio2, treating a null ratio as 1. A null from gives null. The result
 * is rounded half-up to the configured quantity scale, so with scale 2, 10 × 3 ÷ 4 gives 7.50. A
 * zero ratio2 throws ArithmeticException.
 */
fun toMultiUnit(from: BigDecimal?, ratio1: BigDecimal?, ratio2: BigDecimal?): BigDecimal? {
    return from?.multiply(ratio1 ?: BigDecimal.ONE)?.divide(ratio2
            ?: BigDecimal.ONE, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)
}

/**
 * Needs a separate JVM name for the same signature clash as formatDecimalOf.
 */
@JvmName("toMultiUnitOf")
fun BigDecimal?.toMultiUnit(ratio1: BigDecimal?, ratio2: BigDecimal?): BigDecimal? = toMultiUnit(this, ratio1, ratio2)

val FREE_ACCOUNT = 0
val PAID_ACCOUNT = 1

val ACCOUNT_TYPE_ANDROID = 1

val PAGE_SIZE = 30

val IMAGE_TYPE_PDF = "application/pdf"

/**
 * Looking up an alias with no entry, such as ALIAS_ORDER_RETURN, returns null from get.
 */
val menuIconResource = hashMapOf(
        DASHBOARD_ALIAS_ORDER to R.mipmap.ic_dashboard_order_2,
        DASHBOARD_ALIAS_PRODUCTION to R.mipmap.ic_dashboard_production_2,
        DASHBOARD_ALIAS_PURCHASE to R.mipmap.ic_dashboard_procurement_2,
        DASHBOARD_ALIAS_INVENTORY to R.mipmap.ic_dashboard_inventory_2,
        DASHBOARD_ALIAS_QUALITY to R.mipmap.ic_dashboard_quality_2,
        DASHBOARD_ALIAS_DAILY to R.mipmap.ic_dashboard_dairy_2,
        ALIAS_PRODUCTS to R.mipmap.ic_menu_products_2,
        ALIAS_PRODUCTION_ORDER to R.mipmap.ic_menu_production_2,
        ALIAS_OUTSOURCE to R.mipmap.ic_menu_outsource_2,
        ALIAS_PROCEDURE_TASK to R.mipmap.ic_menu_production_task_2,
        ALIAS_MACHINE to R.mipmap.ic_menu_machine_2,
        ALIAS_ORDER to R.mipmap.ic_menu_order_2,
        ALIAS_ORDER_TASK to R.mipmap.ic_menu_order_task_2,
        ALIAS_PENDING_DELIVERY to R.mipmap.ic_menu_delivery_2,
        ALIAS_PURCHASE to R.mipmap.ic_menu_purchase_2,
        ALIAS_PURCHASE_TASK to R.mipmap.ic_menu_purchase_task_2,
        ALIAS_PENDING_RECEIVE to R.mipmap.ic_menu_receive_2,
        ALIAS_INVENTORY to R.mipmap.ic_menu_inventory_2,
        ALIAS_INVENTORY_TASK to R.mipmap.ic_menu_inventory_task_2,
        ALIAS_NEW_STOCK_IN to R.mipmap.ic_menu_new_stock_in,
        ALIAS_NEW_STOCK_OUT to R.mipmap.ic_menu_new_stock_out,
        ALIAS_MATERIAL_RECEIPT to R.mipmap.ic_menu_material_order,
        ALIAS_QC_TASKS to R.mipmap.ic_menu_qc_task_2,
        ALIAS_PROCUREMENT_QC to R.mipmap.ic_menu_purchase_qc_task_2,
        ALIAS_QC_ORDERS to R.mipmap.ic_menu_qc_order,
        ALIAS_PENDING_UNQUALIFIED to R.mipmap.ic_menu_pending_unqualified,
        ALIAS_RELEASE_APPLY to R.mipmap.ic_menu_release_apply,
        ALIAS_STATISTIC_EXCEPTION to R.mipmap.ic_menu_exception_statistic,
        ALIAS_EXCEPTION_HANDLER to R.mipmap.ic_menu_exception
)

/**
 * Both arguments are ignored, so calling this for any alias has no effect.
 */
fun checkModuleVersion(activity: Activity, alias: String) {
    // no version check is performed
}
