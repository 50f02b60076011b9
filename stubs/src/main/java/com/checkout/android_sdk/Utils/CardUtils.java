// Stand-in for the Checkout.com Android SDK (not available here): card number, date and CVV checks (done locally).
package com.checkout.android_sdk.Utils;

import java.util.Calendar;

public class CardUtils {

    public enum Cards {
        VISA(new int[]{13, 16, 19}, 3),
        MASTERCARD(new int[]{16}, 3),
        AMEX(new int[]{15}, 4),
        DISCOVER(new int[]{16, 19}, 3),
        DEFAULT(new int[]{12, 13, 14, 15, 16, 17, 18, 19}, 3);

        public final int[] validLengths;
        public final int cvvLength;

        Cards(int[] validLengths, int cvvLength) {
            this.validLengths = validLengths;
            this.cvvLength = cvvLength;
        }
    }

    public static String getFormattedCardNumber(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    public static Cards getType(String number) {
        String n = getFormattedCardNumber(number);
        int first2 = n.length() >= 2 ? Integer.parseInt(n.substring(0, 2)) : -1;
        int first4 = n.length() >= 4 ? Integer.parseInt(n.substring(0, 4)) : -1;
        if (n.startsWith("4"))
            return Cards.VISA;
        if ((first2 >= 51 && first2 <= 55) || (first4 >= 2221 && first4 <= 2720))
            return Cards.MASTERCARD;
        if (first2 == 34 || first2 == 37)
            return Cards.AMEX;
        if (first4 == 6011 || first2 == 65)
            return Cards.DISCOVER;
        return Cards.DEFAULT;
    }

    public static boolean isValidCard(String number) {
        String n = getFormattedCardNumber(number);
        boolean lengthOk = false;
        for (int length : getType(n).validLengths) {
            if (n.length() == length)
                lengthOk = true;
        }
        if (!lengthOk)
            return false;
        // Luhn: double every second digit from the right.
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int digit = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** month 1-12, year with 4 digits; the month must not be before the current one. */
    public static boolean isValidDate(String month, String year) {
        if (month == null || year == null || !month.matches("[0-9]{1,2}") || !year.matches("[0-9]{4}"))
            return false;
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        if (m < 1 || m > 12)
            return false;
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH) + 1;
        return y > curYear || (y == curYear && m >= curMonth);
    }

    public static boolean isValidCvv(String cvv, Cards type) {
        int length = (type == null ? Cards.DEFAULT : type).cvvLength;
        return cvv != null && cvv.matches("[0-9]{" + length + "}");
    }
}
