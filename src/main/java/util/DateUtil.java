/*
 * Helpers that produce java.sql.Date values, either by copying another date's millisecond time or
 * from the current clock.
 */
package util;

import java.sql.Date;

public class DateUtil {
    public static Date DateToSql(Date date) {
        return new Date(date.getTime());
    }

    public static Date getLocalDate() {
        return new Date(new java.util.Date().getTime());
    }
}
