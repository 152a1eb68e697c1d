package ltd.scmyway.yzpt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。
 */
public class TimeFormat {

    /** 按 pattern 格式化，例如 "yyyy-MM-dd" */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 从到期日到现在欠了几个月（不满一个月按一个月算，至少为 1）。
     * 即最小的 n，使 到期日 + n 个月 不早于现在；续费 n 个月后不再欠费。
     * 例如 1月15日到期，3月20日时返回 3（续到 4月15日）。
     */
    public static int difference(long dueDate) {
        long now = System.currentTimeMillis();
        int months = 0;
        Calendar calendar = Calendar.getInstance();
        do {
            months++;
            calendar.setTimeInMillis(dueDate);
            calendar.add(Calendar.MONTH, months);
        } while (calendar.getTimeInMillis() < now);
        return months;
    }
}
