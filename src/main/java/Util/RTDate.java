package Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class RTDate {

    /**
     * 获取当前时间
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String GetDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 阿里云的UTC时间(如 2020-01-01T00:00:00.000Z)转为时间戳
     *
     * @param UtcString UTC时间
     * @return 毫秒时间戳
     */
    public static long GetUtcDateToBJStamp(String UtcString) {
        SimpleDateFormat utc_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc_format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return utc_format.parse(UtcString).getTime();
        } catch (ParseException ex) {
            return 0;
        }
    }

    /**
     * 时间戳按北京时间格式化
     *
     * @param stamp 毫秒时间戳
     * @param FormatString 格式,如 yy-MM-dd HH:mm:ss
     * @return 北京时间文本
     */
    public static String GetDateString(long stamp, String FormatString) {
        SimpleDateFormat bj_format = new SimpleDateFormat(FormatString);
        bj_format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return bj_format.format(new Date(stamp));
    }
}
