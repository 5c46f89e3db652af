package Util;

/**
 * 字节工具
 */
public class ByteUtil {

    /**
     * 16进制字符串转字节数组,如 "48 65 6c" 或 "48656C",忽略空白,不区分大小写
     *
     * @param hexString 16进制字符串
     * @return 字节数组
     */
    public static byte[] hexStr2Byte(String hexString) {
        String hex = hexString.replaceAll("\\s", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
