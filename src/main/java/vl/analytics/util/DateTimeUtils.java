package vl.analytics.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Formats the date as "yyyy/M/d HH:mm:ss.SSS"; returns an empty string on failure.
     */
    public static String getDateFormat(Date date) {
        // A new formatter per call, as a shared SimpleDateFormat is not thread-safe; month and day
        // are unpadded.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/M/d HH:mm:ss.SSS", Locale.getDefault());
        String dateStr = "";
        try {
            dateStr = dateFormat.format(date);
            return dateStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

}
