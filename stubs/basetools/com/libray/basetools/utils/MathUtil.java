// Stand-in for the missing base library com.libray.basetools (its MathUtil); only the members the app calls.
package com.libray.basetools.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    /**
     * Two decimals, rounded half up: "12.5" gives "12.50". Blank or non-numeric text gives "0.00".
     */
    public static String stringKeep2Decimal(String str) {
        try {
            return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * The integer value of the text. Blank or non-numeric text gives -1 (callers read -1 as "no value").
     */
    public static int stringToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
