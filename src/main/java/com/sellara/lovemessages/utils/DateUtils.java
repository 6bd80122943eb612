/*
 * Reports whether the device's current date, in the default calendar and time zone, falls inside a
 * fixed window in June of any year.
 */
package com.sellara.lovemessages.utils;

import java.util.Calendar;

public class DateUtils {
    // True from June 5 to June 13
    public static boolean isInPromotionPeriod() {
        boolean inPromotionPeriod = false;

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the JUNE constant rather than 6; both day bounds are
        // inclusive.
        if (calendar.get(Calendar.MONTH) == Calendar.JUNE) {
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            if (dayOfMonth >= 5 && dayOfMonth <= 13) {
                inPromotionPeriod = true;
            }
        }

        return inPromotionPeriod;
    }
}
