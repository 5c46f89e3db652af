/*
 * Maintains one device-side MQTT connection to the cloud IoT broker. The constructor builds an ssl
 * broker address from the product key and a domain segment in staticSetting, derives the client
 * id, username and password through MqttSign, and connects at once. connectMqttServer installs the
 * callback, connects, subscribes to the device's rrpc request topic and calls RunStartNotice.
 * Every incoming message goes to ServerBackMsg, and rrpc requests also get a reply on the matching
 * response topic through PushMsg, which publishes on its own thread. Subclasses supply the four
 * notice hooks.
 */
package ElmeVel;

import com.aliyun.iot.MqttSign;

import lorriza.staticSetting;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public abstract class ClientMqttUtil {
    public String productKey;
    public String deviceName;
    public String deviceSecret;
    public MqttClient sampleClient;
    public String Broker;
    public String Port = "443";

    public MqttSign sign;

    /**
     * 构造函数,计算签名后立即连接服务器
     */
    public ClientMqttUtil(String pro_key, String dev_name, String dev_secret) {
        this.productKey = pro_key;
        this.deviceName = dev_name;
        this.deviceSecret = dev_secret;
        System.err.println(productKey);
        System.err.println(deviceName);
        this.Broker = "ssl://" + productKey + ".iot-as-mqtt." + staticSetting.AliUseDomainString + ".aliyuncs.com" + ":" + Port;
        sign = new MqttSign();
        // calculate must run before connectMqttServer, because the client id, username and
        // password read there come from this sign object.
        sign.calculate(productKey, deviceName, deviceSecret);
        System.out.println("clientid: " + sign.getClientid());
        System.err.println(sign);
        System.err.println(Broker);

        // Connecting here means hooks such as RunStartNotice fire before a subclass constructor
        // body has run, so those hooks must not rely on fields that the subclass constructor
        // assigns.
        connectMqttServer();

    }

    /**
     * 连接阿里云的MQTT消息服务器
     */
    public void connectMqttServer() {
        try {
            MqttClientPersistence persistence = null;
            sampleClient = new MqttClient(Broker, sign.getClientid(), persistence);
            MqttConnectOptions connOpts = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connections, so the
            // rrpc subscription below has to be made again after every connect.
            connOpts.setCleanSession(true);
            //设置心跳包间隔时间
            connOpts.setKeepAliveInterval(180);
            connOpts.setUserName(sign.getUsername());
            connOpts.setPassword(sign.getPassword().toCharArray());
            // The callback is set before connect so that requests arriving right after the
            // subscribe are handled.
            AddListener();
            try {
                sampleClient.connect(connOpts);
                // The trailing + wildcard matches exactly one topic level, which is the message id
                // of each request.
                sampleClient.subscribe("/sys/" + productKey + "/" + deviceName + "/rrpc/request/+");
                // Reached only when both connect and subscribe succeed. Failures are logged and
                // not rethrown, so callers learn the outcome from GetRunStatus.
                this.RunStartNotice();

            } catch (MqttException ex) {

                Logger.getLogger(ClientMqttUtil.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (MqttException ex) {

            Logger.getLogger(ClientMqttUtil.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * 添加消息监听器
     */
    private void AddListener() {
        sampleClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {

            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // Every message, whether rrpc or not, reaches the subclass before any reply is
                // sent.
                ServerBackMsg(topic, message);

                //处理回调函数
                String scan_text = "/sys/" + productKey + "/" + deviceName + "/rrpc/";

                if (topic.contains(scan_text + "request")) {
                   //这是回调函数提取信息
                    String msg_id = topic.replace(scan_text + "request/", "");
                    PushMsg(null, scan_text + "response/" + msg_id);
                   
                }

            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });
    }

    /**
     * 获取运行状态
     *
     * @return 是否处于连接状态
     */
    public boolean GetRunStatus() {
        // Reports Paho's live state, so it turns false after a connection loss even though
        // connectionLost does nothing.
        return sampleClient.isConnected();
    }

    /**
     * 采用阿里云的物模型模式来推送消息
     *
     * @param ParamObject 参数JSON对象
     * @param TopicUrlString 主题地址,为null时使用属性上报主题
     */
    public void PushMsg(JSONObject ParamObject, String TopicUrlString) {
        if (TopicUrlString == null) {
            TopicUrlString = "/sys/" + productKey + "/" + deviceName + "/thing/event/property/post";
        }
        String use_url = TopicUrlString;

        String Param = "";
        if (ParamObject != null) {
            Param = ParamObject.toString();
        }

        // The id is fixed at 1 on every message. For example, a ParamObject of {"t":20} gives
        // {"id":"1","version":"1.0","params":{"t":20}}.
        String content = "{\"id\":\"1\",\"version\":\"1.0\",\"params\":" + Param + "}";

        // A new thread is started for each call, so the call returns at once. Ordering between
        // calls is not guaranteed, and publish errors are only logged.
        Thread send_thead = new Thread(new Runnable() {
            @Override
            public void run() {
                MqttMessage message = new MqttMessage(content.getBytes());
                //设置QOS
                message.setQos(0);
                try {
                    sampleClient.publish(use_url, message);
                    // Runs only after publish returns without an exception, and receives the topic
                    // and the payload joined by a newline.
                    ClientSendMsgBack(use_url + "\n" + content);
                } catch (MqttException ex) {
                    Logger.getLogger(ClientMqttUtil.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        send_thead.setName("消息发送线程");
        send_thead.start();

    }

    public void Close() {
        try {
            // Only a connected client is disconnected and closed, but RunCloseNotice below runs in
            // every case.
            if (sampleClient.isConnected()) {
                sampleClient.disconnect();
                sampleClient.close();
                System.err.println("MQTT连接关闭!设备名称:" + this.deviceName);
            }
        } catch (MqttException ex) {
            Logger.getLogger(ClientMqttUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.RunCloseNotice();

    }

    public abstract void RunStartNotice();

    public abstract void RunCloseNotice();

    public abstract void ServerBackMsg(String topic, MqttMessage message);

    public abstract void ClientSendMsgBack(String msg);
}
