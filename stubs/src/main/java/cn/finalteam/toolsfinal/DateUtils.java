// Replacement for toolsfinal's DateUtils.format: the date in the given pattern, "" for no date.
package cn.finalteam.toolsfinal;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
