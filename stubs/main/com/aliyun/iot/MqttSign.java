/*
 * 替身: 阿里云文档中的 com.aliyun.iot.MqttSign (没有仓库提供它)。
 * 按阿里云公开的设备签名规则计算 MQTT 连接的 clientId / username / password (hmacsha256)。
 */
package com.aliyun.iot;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MqttSign {

    private String clientid = "";
    private String username = "";
    private String password = "";

    public void calculate(String productKey, String deviceName, String deviceSecret) {
        String timestamp = Long.toString(System.currentTimeMillis());
        username = deviceName + "&" + productKey;
        password = hmacSha256("clientId" + productKey + "." + deviceName + "deviceName" + deviceName
                + "productKey" + productKey + "timestamp" + timestamp, deviceSecret);
        clientid = productKey + "." + deviceName + "|timestamp=" + timestamp
                + ",_v=paho-java-1.0.0,securemode=2,signmethod=hmacsha256|";
    }

    /**
     * 小写16进制的 HMAC-SHA256
     */
    public static String hmacSha256(String plainText, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(plainText.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String getClientid() {
        return clientid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
