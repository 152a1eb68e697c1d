/*
 * Formats nullable Double amounts as text for price and discount TextViews and builds the month
 * and amount button labels. Every amount goes through toDecimal and then a HALF_UP BigDecimal
 * rounding, so a null value shows as 0 rather than failing. withSymbol puts a currency prefix
 * before the number and shrinks only that prefix.
 */
package ltd.scmyway.yzpt.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化。null 按 0 处理，四舍五入（HALF_UP）。
 */
public class NumberUtil {

    /**
     * BigDecimal.valueOf goes through Double.toString, so 12.345 becomes exactly 12.345 and
     * HALF_UP rounds it to 12.35; new BigDecimal(12.345) would hold 12.34499… and round to 12.34.
     */
    private static BigDecimal toDecimal(Double value) {
        return BigDecimal.valueOf(value == null ? 0.0 : value);
    }

    /** 保留 scale 位小数，例如 round(12.5, 2) = "12.50" */
    public static String round(Double value, int scale) {
        return toDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** 最多两位小数，去掉末尾的 0，例如 100.0 -> "100"，8.50000023 -> "8.5"，12.345 -> "12.35" */
    public static String doubleToStringText(Double value) {
        BigDecimal result = toDecimal(value).setScale(2, RoundingMode.HALF_UP);
        // Values that round to zero, such as 0.004 becoming 0.00, return "0" directly.
        if (result.signum() == 0) {
            return "0";
        }
        // stripTrailingZeros turns 100.00 into 1E+2, and toPlainString turns that back into "100"
        // instead of scientific notation.
        return result.stripTrailingZeros().toPlainString();
    }

    /** 价格，"￥12.50"，符号缩小显示 */
    public static void JjshJgText(Double value, TextView textView) {
        textView.setText(withSymbol("￥", round(value, 2)));
    }

    /** 价格，不带符号，"12.50" */
    public static void JjshJgTextNoFH(Double value, TextView textView) {
        textView.setText(round(value, 2));
    }

    /** 减免金额，"-￥12.50" */
    public static void JefText(Double value, TextView textView) {
        textView.setText(withSymbol("-￥", round(value, 2)));
    }

    /** 月数按钮文字，"3" -> "3个月" */
    public static CharSequence StringToText(String months) {
        return months + "个月";
    }

    /** 金额按钮文字，"100" -> "100元" */
    public static CharSequence JeStringToText(String amount) {
        return amount + "元";
    }

    /**
     * The size span covers only indices 0 to symbol.length(), so in "-￥12.50" just the first two
     * characters are drawn at 0.75 size and the digits keep the TextView's size.
     */
    private static CharSequence withSymbol(String symbol, String number) {
        SpannableString text = new SpannableString(symbol + number);
        text.setSpan(new RelativeSizeSpan(0.75f), 0, symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
