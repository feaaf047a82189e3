/*
 * Validates 18-digit ID numbers by format and weighted check digit, and 11-digit phone numbers
 * that start with 1.
 */
package com.telbeno.sdk.utils;

/**
 * 输入格式校验
 */
public class RegExpUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 18 位身份证号：17 位数字 + 校验位（GB 11643）
     */
    public static boolean matchIdentityCardNum(String num) {
        if (num == null || !num.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (num.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // e.g. digits 11010519491231002 weigh to a sum of 167, and 167 % 11 = 2; position 2 of the
        // code string is X, so only an uppercase X ending passes.
        return num.charAt(17) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 11 位手机号，以 1 开头
     */
    public static boolean matchPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
