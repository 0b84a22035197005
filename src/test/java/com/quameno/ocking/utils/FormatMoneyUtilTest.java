/*
 * Pins the string forms produced by FormatMoneyUtil's cents-to-yuan and yuan-to-cents conversions:
 * trailing zeros, the leading zero, the sign, null and rounding.
 */
package com.quameno.ocking.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatMoneyUtilTest {

    @Test
    public void centsToYuanDropsTrailingZerosAndKeepsTheSign() {
        // Null gives an empty string, not an exception.
        assertEquals("", FormatMoneyUtil.pennyChangeDollar(null));
        assertEquals("0", FormatMoneyUtil.pennyChangeDollar(0L));
        assertEquals("0.05", FormatMoneyUtil.pennyChangeDollar(5L));
        assertEquals("0.1", FormatMoneyUtil.pennyChangeDollar(10L));
        assertEquals("1", FormatMoneyUtil.pennyChangeDollar(100L));
        assertEquals("12.3", FormatMoneyUtil.pennyChangeDollar(1230L));
        assertEquals("1234.56", FormatMoneyUtil.pennyChangeDollar(123456L));
        assertEquals("-12.34", FormatMoneyUtil.pennyChangeDollar(-1234L));
        assertEquals("-12.3", FormatMoneyUtil.pennyChangeDollar(-1230L));
        assertEquals("-12", FormatMoneyUtil.pennyChangeDollar(-1200L));
        // The minus sign stays even when the whole part is zero, as -5 cents giving -0.05 shows.
        assertEquals("-0.05", FormatMoneyUtil.pennyChangeDollar(-5L));
        // The "Three" form always keeps two decimals.
        assertEquals("123.00", FormatMoneyUtil.pennyChangeDollarThree(12300L));
        assertEquals("0.07", FormatMoneyUtil.pennyChangeDollarThree(7L));
        assertEquals("-12.34", FormatMoneyUtil.pennyChangeDollarThree(-1234L));
    }

    @Test
    public void yuanToCentsRoundsToTwoPlacesThenDropsTheFraction() {
        // The result is whole cents as text, so 19.99 yuan becomes 1999.
        assertEquals("1999", FormatMoneyUtil.double2String(19.99));
        assertEquals("-1999", FormatMoneyUtil.double2String(-19.99));
        assertEquals("10", FormatMoneyUtil.double2String(0.1));
        assertEquals("0", FormatMoneyUtil.double2String(0));
        // 1.005 * 100 is 100.49999..., rounded to 100.50, whole cents 100.
        assertEquals("100", FormatMoneyUtil.double2String(1.005));
        // Round trip: 12.3 yuan becomes 1230 cents, and 1230 cents prints as 12.3 with its
        // trailing zero dropped.
        assertEquals("12.3", FormatMoneyUtil.pennyChangeDollar(Long.parseLong(FormatMoneyUtil.double2String(12.3))));
    }
}
