/*
 * 替身: 阿里云物联网平台 (IoT Platform) —— 一个指挥设备的服务器, 本机无法访问, 这里只做让本项目代码能运行的简单替身。
 * - OpenAPI (2018-01-20): 127.0.0.1:18080, 程序经 aliyun-java-sdk-core 的 HTTP_PROXY 设置访问;
 *   支持 CreateProduct, QueryProductList, RegisterDevice, QueryDevice, DisableThing, EnableThing, RRpc。签名不校验。
 * - MQTT 服务器: Moquette, TLS 127.0.0.1:443, 证书在 iot.p12 (口令 lorriza), 按 MqttSign 的规则校验设备签名。
 * - 主机名: 写入 target/iot-hosts (程序以 -Djdk.net.hosts.file 读取), 每个新产品加一行。
 * 数据只在内存中。
 */
package iotplatform;

import com.aliyun.iot.MqttSign;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class IotPlatform {

    public static final int API_PORT = 18080;
    public static final int MQTT_PORT = 443;
    //QueryDevice 的默认页大小 (程序不传 PageSize)
    static final int DEVICE_PAGE_SIZE = 10;
    //程序信任的证书库就是替身 MQTT 服务器的证书库, 所以两者读同一个设置
    static final String KEYSTORE = System.getProperty("javax.net.ssl.trustStore", "stubs/platform/iot.p12");
    static final String KEYSTORE_PASSWORD = System.getProperty("javax.net.ssl.trustStorePassword", "lorriza");
    static final Path HOSTS = Path.of(System.getProperty("jdk.net.hosts.file", "target/iot-hosts"));

    private static IotPlatform running;

    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, Map<String, JsonObject>> devices = new HashMap<>();
    final Set<String> connected = Collections.synchronizedSet(new HashSet<>());
    final Set<String> activated = Collections.synchronizedSet(new HashSet<>());
    final Map<String, CompletableFuture<byte[]>> rrpcWaiting = new ConcurrentHashMap<>();
    final AtomicLong messageIds = new AtomicLong(System.currentTimeMillis());
    final SecureRandom random = new SecureRandom();
    final Server broker = new Server();

    public static void main(String[] args) throws Exception {
        Start();
        System.out.println("阿里云物联网平台替身已启动: OpenAPI http://127.0.0.1:" + API_PORT + ", MQTT ssl://127.0.0.1:" + MQTT_PORT + ", 主机名文件 " + HOSTS);
        Thread.currentThread().join();
    }

    /**
     * 启动替身(同一进程只启动一次)
     */
    public static synchronized void Start() throws IOException {
        if (running == null) {
            IotPlatform platform = new IotPlatform();
            platform.startApi();
            platform.startBroker();
            running = platform;
        }
    }

    void startApi() throws IOException {
        Files.createDirectories(HOSTS.toAbsolutePath().getParent());
        Files.writeString(HOSTS, "127.0.0.1 localhost\n");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    void startBroker() throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "disabled");
        props.setProperty("ssl_port", Integer.toString(MQTT_PORT));
        props.setProperty("jks_path", Path.of(KEYSTORE).toAbsolutePath().toString());
        props.setProperty("key_store_type", "pkcs12");
        props.setProperty("key_store_password", KEYSTORE_PASSWORD);
        props.setProperty("key_manager_password", KEYSTORE_PASSWORD);
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "iot-platform";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                online(msg.getClientID());
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                offline(msg.getClientID());
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                offline(msg.getClientID());
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                CompletableFuture<byte[]> waiting = rrpcWaiting.remove(msg.getTopicName());
                if (waiting != null) {
                    waiting.complete(ByteBufUtil.getBytes(msg.getPayload()));
                }
            }
        }), null, this::checkSign, null);
    }

    /**
     * 设备连接时校验签名: clientId "{pk}.{dn}|timestamp=...|", username "{dn}&{pk}"
     */
    boolean checkSign(String clientId, String username, byte[] password) {
        JsonObject device = findDevice(deviceKey(clientId));
        if (device == null || password == null || device.get("DeviceStatus").getAsString().equals("DISABLE")) {
            return false;
        }
        String pk = device.get("ProductKey").getAsString();
        String dn = device.get("DeviceName").getAsString();
        String timestamp = clientId.replaceAll(".*\\|timestamp=([0-9]+).*", "$1");
        String sign = MqttSign.hmacSha256("clientId" + pk + "." + dn + "deviceName" + dn + "productKey" + pk
                + "timestamp" + timestamp, device.get("DeviceSecret").getAsString());
        return (dn + "&" + pk).equals(username) && sign.equals(new String(password, StandardCharsets.UTF_8));
    }

    /**
     * clientId 中的 "{pk}.{dn}"
     */
    static String deviceKey(String clientId) {
        return clientId.split("\\|")[0];
    }

    synchronized JsonObject findDevice(String key) {
        int dot = key.indexOf('.');
        Map<String, JsonObject> list = dot < 0 ? null : devices.get(key.substring(0, dot));
        return list == null ? null : list.get(key.substring(dot + 1));
    }

    synchronized void online(String clientId) {
        String key = deviceKey(clientId);
        connected.add(key);
        activated.add(key);
        JsonObject device = findDevice(key);
        if (device != null) {
            device.addProperty("DeviceStatus", "ONLINE");
        }
    }

    synchronized void offline(String clientId) {
        String key = deviceKey(clientId);
        connected.remove(key);
        JsonObject device = findDevice(key);
        if (device != null && device.get("DeviceStatus").getAsString().equals("ONLINE")) {
            device.addProperty("DeviceStatus", "OFFLINE");
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String region = host == null ? "cn-shanghai" : host.replaceAll("^iot\\.|\\.aliyuncs\\.com(:\\d+)?$", "");
        byte[] body = call(query, region).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * 处理一次 OpenAPI 调用, 回答的第一个键是 RequestId
     */
    JsonObject call(Map<String, String> q, String region) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("RequestId", UUID.randomUUID().toString().toUpperCase());
        // Only an empty or absent AccessKeyId is refused in this stub, while the real platform
        // refuses any key id it does not know.
        if (q.getOrDefault("AccessKeyId", "").isEmpty()) {
            answer.addProperty("Code", "InvalidAccessKeyId.NotFound");
            answer.addProperty("Message", "Specified access key is not found.");
            return answer;
        }
        String action = q.getOrDefault("Action", "");
        if (action.equals("RRpc")) {
            return rrpc(answer, q);
        }
        synchronized (this) {
            switch (action) {
                case "CreateProduct":
                    return createProduct(answer, q, region);
                case "QueryProductList":
                    return queryProductList(answer);
                case "RegisterDevice":
                    return registerDevice(answer, q);
                case "QueryDevice":
                    return queryDevice(answer, q);
                case "DisableThing":
                case "EnableThing":
                    return changeThing(answer, q, action);
                default:
                    return fail(answer, "InvalidAction.NotFound", "Specified api is not found: " + action);
            }
        }
    }

    static JsonObject fail(JsonObject answer, String code, String message) {
        answer.addProperty("Success", false);
        answer.addProperty("Code", code);
        answer.addProperty("ErrorMessage", message);
        return answer;
    }

    static JsonObject ok(JsonObject answer, JsonObject data) {
        answer.addProperty("Success", true);
        answer.addProperty("Code", "");
        if (data != null) {
            answer.add("Data", data);
        }
        return answer;
    }

    String randomString(String prefix, int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder text = new StringBuilder(prefix);
        while (text.length() < length) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }

    JsonObject createProduct(JsonObject answer, Map<String, String> q, String region) throws IOException {
        String name = q.getOrDefault("ProductName", "");
        if (name.isEmpty()) {
            return fail(answer, "iot.prod.NullProductName", "The product name is empty.");
        }
        String pk = randomString("a1", 11);
        JsonObject product = new JsonObject();
        product.addProperty("ProductKey", pk);
        product.addProperty("ProductName", name);
        product.addProperty("NodeType", Integer.parseInt(q.getOrDefault("NodeType", "0")));
        product.addProperty("Description", q.getOrDefault("Description", ""));
        products.put(pk, product);
        devices.put(pk, new LinkedHashMap<>());
        Files.writeString(HOSTS, "127.0.0.1 " + pk + ".iot-as-mqtt." + region + ".aliyuncs.com\n", StandardOpenOption.APPEND);
        JsonObject data = new JsonObject();
        data.addProperty("ProductKey", pk);
        data.addProperty("ProductName", name);
        answer.addProperty("ProductKey", pk);
        return ok(answer, data);
    }

    /**
     * This stub ignores CurrentPage and PageSize and returns all products as one page, while the
     * real QueryProductList pages its results.
     */
    JsonObject queryProductList(JsonObject answer) {
        JsonArray info = new JsonArray();
        for (JsonObject product : products.values()) {
            JsonObject row = product.deepCopy();
            row.addProperty("DeviceCount", devices.get(product.get("ProductKey").getAsString()).size());
            info.add(row);
        }
        JsonObject list = new JsonObject();
        list.add("ProductInfo", info);
        JsonObject data = new JsonObject();
        data.addProperty("CurrentPage", 1);
        data.addProperty("PageCount", 1);
        data.addProperty("Total", info.size());
        data.add("List", list);
        return ok(answer, data);
    }

    JsonObject registerDevice(JsonObject answer, Map<String, String> q) {
        String pk = q.getOrDefault("ProductKey", "");
        String dn = q.getOrDefault("DeviceName", "");
        if (!products.containsKey(pk)) {
            return fail(answer, "iot.prod.NotExistedProduct", "The specified product does not exist.");
        }
        if (dn.isEmpty() || devices.get(pk).containsKey(dn)) {
            return fail(answer, "iot.device.AlreadyExistedDeviceName", "The device name is empty or already exists.");
        }
        String now = utcNow();
        JsonObject device = new JsonObject();
        device.addProperty("IotId", randomString("", 20));
        device.addProperty("ProductKey", pk);
        device.addProperty("DeviceName", dn);
        device.addProperty("DeviceSecret", randomString("", 32));
        device.addProperty("DeviceStatus", "UNACTIVE");
        device.addProperty("UtcCreate", now);
        device.addProperty("UtcModified", now);
        if (!q.getOrDefault("Nickname", "").isEmpty()) {
            device.addProperty("Nickname", q.get("Nickname"));
        }
        devices.get(pk).put(dn, device);
        return ok(answer, device.deepCopy());
    }

    static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    JsonObject queryDevice(JsonObject answer, Map<String, String> q) {
        Map<String, JsonObject> list = devices.get(q.getOrDefault("ProductKey", ""));
        if (list == null) {
            return fail(answer, "iot.prod.NotExistedProduct", "The specified product does not exist.");
        }
        //和平台一样分页
        int page = Integer.parseInt(q.getOrDefault("CurrentPage", "1"));
        JsonArray info = new JsonArray();
        // Pages here always hold ten devices and any PageSize argument is ignored, while the real
        // QueryDevice takes a PageSize.
        list.values().stream().skip((page - 1) * DEVICE_PAGE_SIZE).limit(DEVICE_PAGE_SIZE).forEach(device -> info.add(device.deepCopy()));
        JsonObject data = new JsonObject();
        data.add("DeviceInfo", info);
        answer.addProperty("PageCount", (list.size() + DEVICE_PAGE_SIZE - 1) / DEVICE_PAGE_SIZE);
        return ok(answer, data);
    }

    JsonObject changeThing(JsonObject answer, Map<String, String> q, String action) {
        String key = q.getOrDefault("ProductKey", "") + "." + q.getOrDefault("DeviceName", "");
        JsonObject device = findDevice(key);
        if (device == null) {
            return fail(answer, "iot.device.NotExistedDevice", "The specified device does not exist.");
        }
        String status = connected.contains(key) ? "ONLINE" : activated.contains(key) ? "OFFLINE" : "UNACTIVE";
        device.addProperty("DeviceStatus", action.equals("DisableThing") ? "DISABLE" : status);
        return ok(answer, null);
    }

    /**
     * 把请求发到设备的 rrpc/request 主题, 等待设备在 rrpc/response 主题上的回答
     */
    JsonObject rrpc(JsonObject answer, Map<String, String> q) {
        String key = q.getOrDefault("ProductKey", "") + "." + q.getOrDefault("DeviceName", "");
        if (findDevice(key) == null) {
            return fail(answer, "iot.device.NotExistedDevice", "The specified device does not exist.");
        }
        if (!connected.contains(key)) {
            answer.addProperty("Success", true);
            answer.addProperty("RrpcCode", "OFFLINE");
            return answer;
        }
        String messageId = Long.toString(messageIds.incrementAndGet());
        String topic = "/sys/" + key.replace('.', '/') + "/rrpc/";
        CompletableFuture<byte[]> waiting = new CompletableFuture<>();
        rrpcWaiting.put(topic + "response/" + messageId, waiting);
        byte[] request = Base64.getDecoder().decode(q.getOrDefault("RequestBase64Byte", ""));
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic + "request/" + messageId)
                .qos(MqttQoS.AT_MOST_ONCE).retained(false).payload(Unpooled.wrappedBuffer(request)).build(), "iot-platform");
        answer.addProperty("Success", true);
        try {
            byte[] payload = waiting.get(Long.parseLong(q.getOrDefault("Timeout", "1000")), TimeUnit.MILLISECONDS);
            answer.addProperty("RrpcCode", "SUCCESS");
            answer.addProperty("MessageId", messageId);
            answer.addProperty("PayloadBase64Byte", Base64.getEncoder().encodeToString(payload));
        } catch (Exception ex) {
            rrpcWaiting.remove(topic + "response/" + messageId);
            answer.addProperty("RrpcCode", "TIMEOUT");
        }
        return answer;
    }
}
