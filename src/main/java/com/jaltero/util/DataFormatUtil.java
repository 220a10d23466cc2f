/*
 * Turns numbers, money amounts and epoch-second timestamps into display strings, and parses
 * numeric text leniently. Double overloads of the decimal helpers wrap their input in BigDecimal,
 * while the money helpers unwrap BigDecimal to double and treat null as zero. All methods are
 * static and share no state.
 */
package com.jaltero.util;

import com.jaltero.ncbase.utils.FormatUtilKt;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataFormatUtil {
    public static String formatDecimal(double value, int decimal) {
        // BigDecimal.valueOf uses the double's shortest string form, so 0.1 stays 0.1 rather than
        // its binary expansion.
        return formatDecimal(BigDecimal.valueOf(value), decimal);
    }
    public static String formatDecimal(BigDecimal value, int decimal) {
        // Null and any zero, whatever its scale, give a plain "0".
        if (value == null || value.doubleValue() == 0) {
            return "0";
        }
        // Rounds half up, drops trailing zeros and avoids exponent notation. For example, 2.5 with
        // decimal 2 becomes 2.50 and prints as "2.5", and 100 strips to 1E+2 but still prints as
        // "100".
        return value.setScale(decimal, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
    public static String formatNumber(double value) {
        return formatNumber(BigDecimal.valueOf(value));
    }
    public static String formatNumber(BigDecimal value) {
        return formatDecimal(value, 4);
    }
    /**
     * Null, empty and unparseable text all give 0, so callers cannot tell them from a real zero.
     */
    public static double formatByString(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds both values to four places first, so 1.00004 and 1.0 compare equal; neither argument
     * may be null.
     */
    public static int compareBigDecimal(BigDecimal decimal1, BigDecimal decimal2) {
        return decimal1.setScale(4, BigDecimal.ROUND_HALF_UP).compareTo(decimal2.setScale(4, BigDecimal.ROUND_HALF_UP));
    }

    public static String formatMoney(BigDecimal value) {
        if (value == null) {
            return formatMoney(0);
        }
        return formatMoney(value.doubleValue());
    }

    public static String formatMoney(double value) {
        return NumberFormat.getCurrencyInstance(Locale.CHINA)
                .format(value);
    }

    public static String formatSpecialMoney(BigDecimal value) {
        if (value == null) {
            return formatSpecialMoney(0);
        }
        return formatSpecialMoney(value.doubleValue());
    }

    public static String formatSpecialMoney(double value) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        // Allows up to six fraction digits instead of the currency default, so 0.000123 is not
        // rounded away.
        numberFormat.setMaximumFractionDigits(6);
        return numberFormat.format(value);
    }

    public static String formatMoneyText(double value) {
        return formatMoneyText(value, 2);
    }

    public static String formatMoneyText(BigDecimal value) {
        if (value == null) {
            return "0.00";
        }
        return formatMoneyText(value.doubleValue());
    }

    public static String formatMoneyText(BigDecimal value, int decimal) {
        return formatMoneyText(value.doubleValue(), decimal);
    }

    public static String formatMoneyText(double value, int decimal) {
        // the amount without the currency symbol
        return FormatUtilKt.ncFormatMoney(value, decimal);
    }

    /**
     * The time is epoch seconds as text. Null, empty or the literal "null" give an empty string,
     * and an empty format falls back to a full date-time pattern.
     */
    public static String formatTimeText(String time, String format) {
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // seconds to milliseconds
        time += "000";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(Long.valueOf(time)));
    }
}
