/*
 * Formats amounts given in hundredths (pennies) as decimal strings by placing a point before the
 * last two digits. pennyChangeDollar also trims trailing zeros from the fraction, while
 * pennyChangeDollarThree always keeps both fraction digits. double2String goes the other way,
 * turning a decimal amount into a whole number of hundredths as text.
 */
package com.quameno.ocking.utils;

import java.math.BigDecimal;

//货币显示
public class FormatMoneyUtil {

    /**
     * A null amount gives "". Traced results: 5 becomes "0.05", 1250 becomes "12.5", 1200 becomes
     * "12", 0 becomes "0", and -150 becomes "-1.5".
     */
    public static String pennyChangeDollar(Long penny) {
        if (penny == null) {
            return "";
        }

        try {
            // 判断是否为数字
            penny.toString().matches("\\-?[0-9]+");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strValue = penny.toString();

        // The sign is removed so that the digit work below only handles the magnitude; it is put
        // back when the result is returned.
        boolean IsMinus = false;
        if (strValue.charAt(0) == '-') {
            IsMinus = true;
            strValue = strValue.substring(1);
        }

        StringBuffer sb = new StringBuffer();
        // One digit is padded with "0.0" and two digits with "0.", so 7 becomes "0.07" and 42
        // becomes "0.42".
        if (strValue.length() == 1) {
            sb.append("0.0");
            sb.append(strValue);
        } else if (strValue.length() == 2) {
            sb.append("0.");
            sb.append(strValue);
        } else {
            // For three or more digits, everything but the last two is the whole part. Its digits
            // are copied in reverse order; the empty append every third digit adds nothing, so no
            // group separator appears.
            String left = strValue.substring(0, strValue.length() - 2);
            for (int i = 1; i <= left.length(); i++) {
                if (((i - 1) % 3 == 0) && (i != 1)) {
                    sb.append("");
                }
                sb.append(left.substring(left.length() - i, left.length() - i + 1));
            }
            // Reversing restores the digit order of the whole part before the point and the last
            // two digits are added. For 123456: "4321" reversed is "1234", giving "1234.56".
            sb.reverse().append(".").append(strValue.substring(strValue.length() - 2));
        }

        if (IsMinus == true) {
            String strText = sb.toString();
            String strText2 = strText.substring(strText.length() - 2, strText.length());
            // With a fraction of "00", the point and both zeros are dropped, so "12.00" becomes
            // "12". With a fraction ending in 0, such as "50", one zero is dropped, so "12.50"
            // becomes "12.5".
            if (strText.substring(strText.length() - 1, strText.length()).equals("0")) {
                if (strText2.equals("00")) {
                    return "-" + sb.substring(0, strText.length() - 3);
                } else if (strText2.contains("0")) {
                    return "-" + sb.substring(0, strText.length() - 1);
                }
            }

            return "-" + sb.toString();
        } else {
            String strText = sb.toString();
            String strText2 = strText.substring(strText.length() - 2, strText.length());
            if (strText.substring(strText.length() - 1, strText.length()).equals("0")) {
                if (strText2.equals("00")) {
                    return sb.substring(0, strText.length() - 3);
                } else if (strText2.contains("0")) {
                    return sb.substring(0, strText.length() - 1);
                }
            }

            return sb.toString();
        }
    }

    // 保留两位小数，负数带负号
    public static String pennyChangeDollarThree(Long penny) {
        try {
            // 判断是否为数字
            penny.toString().matches("\\-?[0-9]+");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strValue = penny.toString();

        boolean IsMinus = false;
        if (strValue.charAt(0) == '-') {
            IsMinus = true;
            strValue = strValue.substring(1);
        }

        StringBuffer sb = new StringBuffer();
        if (strValue.length() == 1) {
            sb.append("0.0");
            sb.append(strValue);
        } else if (strValue.length() == 2) {
            sb.append("0.");
            sb.append(strValue);
        } else {
            String left = strValue.substring(0, strValue.length() - 2);
            for (int i = 1; i <= left.length(); i++) {
                if (((i - 1) % 3 == 0) && (i != 1)) {
                    sb.append("");
                }
                sb.append(left.substring(left.length() - i, left.length() - i + 1));
            }
            sb.reverse().append(".").append(strValue.substring(strValue.length() - 2));
        }

        if (IsMinus == true) {

            // No trimming here, so -1200 becomes "-12.00".
            return "-" + sb.toString();
        } else {

            return sb.toString();
        }
    }

    public static String double2String(double d) {
        // Multiplying by 100 turns the amount into hundredths, rounded half up to two decimal
        // places.
        BigDecimal bd = new BigDecimal(d * 100.0);
        BigDecimal bd2 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

        // The int cast drops any fraction left after rounding instead of rounding it. For 1.5:
        // 150.00 gives "150". For 0.125: 12.50 gives "12".
        int nInt = (int) bd2.doubleValue();
        return String.valueOf(nInt);
    }
}
