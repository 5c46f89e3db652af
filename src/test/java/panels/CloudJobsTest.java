/*
 * Drives the program's cloud features end to end against the IoT platform that StartPlatform
 * starts inside the test JVM. The features covered are creating products and devices through
 * DeviceUtil, the device list panel and its renderers, enabling and disabling devices, and MQTT
 * sessions opened through MQTTMain. DeviceUtil calls fill the static maps
 * staticSetting.ProListJSON and staticSetting.DeviceListJSON, so each helper refreshes a map just
 * before searching it. Each test makes its own uniquely named product, because the platform's data
 * and the static settings last across all tests in whatever order they run. Status changes made on
 * the broker side are checked by polling with WaitFor.
 */
package panels;

import ElmeVel.ClientMqttUtil;
import ElmeVel.DeviceUtil;

import iotplatform.IotPlatform;

import lorriza.MQTTMain;
import lorriza.staticSetting;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * 物联网平台上的工作: 新增产品/设备, 设备列表, 启用/禁用, 模拟运行, MQTT通讯, RRpc命令 (平台替身在本进程中运行)
 */
public class CloudJobsTest {

    @BeforeClass
    public static void StartPlatform() throws Exception {
        IotPlatform.Start();
        // The platform refuses only an empty AccessKeyId, so any non-empty value works here;
        // RefusedRequestsReturnFalse blanks it for a while to trigger that refusal.
        staticSetting.AccessKeyID = "testKeyId";
        staticSetting.AccessSecret = "testSecret";
        staticSetting.AliUseDomainString = "cn-shanghai";
    }

    /**
     * Checks the condition up to 100 times with 50 ms sleeps, so it waits about 5 s at most. It
     * then asserts the condition once more, so one that is still false fails the test instead of
     * passing silently.
     */
    static void WaitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String NewProduct() {
        // nanoTime makes each name unique, so the name alone identifies the new product in the
        // refreshed list. The loop finds its ProductKey, which the platform generates at random.
        String name = "产品" + System.nanoTime();
        assertTrue(new DeviceUtil().AddPro("0", name, "测试产品"));
        new DeviceUtil().GetProList(false);
        for (String pk : staticSetting.ProListJSON.keySet()) {
            if (staticSetting.ProListJSON.getJSONObject(pk).getString("ProductName").equals(name)) {
                return pk;
            }
        }
        throw new AssertionError("产品不在列表中: " + name);
    }

    /**
     * Refetches the device list on every call, so a status read through it reflects the platform's
     * current state; this is why WaitFor lambdas call it repeatedly. The match uses ProductKey and
     * DeviceName because the map's keys are not those names.
     */
    static JSONObject Device(String pk, String dn) {
        new DeviceUtil().GetAPIDeviceList(pk);
        for (String id : staticSetting.DeviceListJSON.keySet()) {
            JSONObject device = staticSetting.DeviceListJSON.getJSONObject(id);
            if (device.getString("ProductKey").equals(pk) && device.getString("DeviceName").equals(dn)) {
                return device;
            }
        }
        throw new AssertionError("设备不在列表中: " + dn);
    }

    static JSONObject NewDevice(String pk, String dn, String nickname) {
        assertTrue(new DeviceUtil().AddDevice(pk, dn, nickname));
        return Device(pk, dn);
    }

    /**
     * Returns the window even when the connection is refused; callers tell the outcome from
     * mqttutil.GetRunStatus() and RunButton's text.
     */
    static MQTTMain Connect(JSONObject device, String secret) {
        MQTTMain main = new MQTTMain();
        main.productKeyField.setText(device.getString("ProductKey"));
        main.deviceNameField.setText(device.getString("DeviceName"));
        main.deviceSecretField.setText(secret);
        main.ConnectMqtt();
        return main;
    }

    @Test
    public void AddProductAndDevices() {
        String pk = NewProduct();
        // The platform stores no Nickname when it is sent empty, so the "dev1" read here must be
        // filled in by the program's list handling from DeviceName.
        assertEquals("dev1", NewDevice(pk, "dev1", "").getString("Nickname"));
        JSONObject named = NewDevice(pk, "dev2", "客厅灯");
        assertEquals("客厅灯", named.getString("Nickname"));
        assertEquals("UNACTIVE", named.getString("DeviceStatus"));
        new DeviceUtil().GetProList(false);
        // The product is new to this test, so exactly its two devices are counted.
        assertEquals(2, staticSetting.ProListJSON.getJSONObject(pk).getInt("DeviceCount"));
    }

    @Test
    public void RefusedRequestsReturnFalse() {
        DeviceUtil dutil = new DeviceUtil();
        // An empty product name is answered with iot.prod.NullProductName.
        assertFalse(dutil.AddPro("0", "", "没有名字"));
        String pk = NewProduct();
        NewDevice(pk, "dup", "");
        // Registering a name that already exists under the product fails, and so does an unknown
        // ProductKey on the next line.
        assertFalse(dutil.AddDevice(pk, "dup", ""));
        assertFalse(dutil.AddDevice("a1NoSuchPro", "dev", ""));

        staticSetting.AccessKeyID = "";
        try {
            // A stale entry goes in first, so the later isEmpty proves that the refused refresh
            // cleared the map rather than merely adding nothing.
            staticSetting.ProListJSON.put("old", new JSONObject());
            new DeviceUtil().GetProList(true);
            assertTrue(staticSetting.ProListJSON.isEmpty());
            assertFalse(new DeviceUtil().AddPro("0", "产品", ""));
        } finally {
            // Restored in finally so that later tests keep valid credentials even when an
            // assertion above fails.
            staticSetting.AccessKeyID = "testKeyId";
        }
    }

    @Test
    public void DeviceListShowsDevicesInBeijingTime() {
        String pk = NewProduct();
        JSONObject device = NewDevice(pk, "lamp", "台灯");
        wulian_list_panel panel = new wulian_list_panel();
        // The timer is stopped before the table is read, so nothing it triggers can run during the
        // checks.
        panel.timer.stop();
        JTable table = panel.DeviceTableList;
        int row = 0;
        // Finds the row by IotId in column 6; the loop has no bound, so it relies on the device
        // being listed.
        while (!device.getString("IotId").equals(table.getValueAt(row, 6))) {
            row++;
        }
        assertEquals("台灯", table.getValueAt(row, 0));
        assertEquals(pk, table.getValueAt(row, 1));
        assertEquals("lamp", table.getValueAt(row, 2));
        // Expects the UTC modification time in Asia/Shanghai time (UTC+8) with a two-digit year.
        // For example, a UtcModified of 16:30:05Z shows as 00:30:05 on the next day.
        assertEquals(Instant.parse(device.getString("UtcModified")).atZone(ZoneId.of("Asia/Shanghai"))
                .format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss")), table.getValueAt(row, 3));
        // Column 4 is checked through its renderer's JLabel. The platform reports a
        // never-connected device as UNACTIVE, yet the list shows it as 离线.
        JLabel status = (JLabel) table.getCellRenderer(row, 4)
                .getTableCellRendererComponent(table, table.getValueAt(row, 4), false, false, row, 4);
        assertEquals("离线", status.getText());
    }

    @Test
    public void DeviceListHoldsEveryPage() {
        String pk = NewProduct();
        // Registers 11 devices (page0 to page10), but the platform returns ten per QueryDevice
        // page. page10 sits alone on page 2, so finding it proves that GetAPIDeviceList follows
        // PageCount past the first page.
        for (int i = 0; i <= 10; i++) {
            assertTrue(new DeviceUtil().AddDevice(pk, "page" + i, ""));
        }
        Device(pk, "page10");
    }

    @Test
    public void DisabledDeviceShowsStopAndCannotConnect() {
        String pk = NewProduct();
        NewDevice(pk, "switch", "");
        new DeviceUtil().SetDeviceUseStatus(pk, "switch", "DisableThing");
        JSONObject device = Device(pk, "switch");
        assertEquals("DISABLE", device.getString("DeviceStatus"));
        // The renderer is called with a null table and the whole device JSON as its value.
        JLabel icon = (JLabel) new MyButtonRender().getTableCellRendererComponent(null, device, false, false, 0, 5);
        // An ImageIcon built from a URL takes that URL as its description, so this checks which
        // image file the disabled state uses.
        assertTrue(((ImageIcon) icon.getIcon()).getDescription().endsWith("/stopRun.png"));
        // The platform's connect check rejects any device whose status is DISABLE, even with the
        // correct secret.
        assertFalse(Connect(device, device.getString("DeviceSecret")).mqttutil.GetRunStatus());

        new DeviceUtil().SetDeviceUseStatus(pk, "switch", "EnableThing");
        // Enabling sets the status again from whether the device is connected or was ever
        // connected; this one never was, so it returns to UNACTIVE.
        assertEquals("UNACTIVE", Device(pk, "switch").getString("DeviceStatus"));
    }

    @Test
    public void WrongSecretIsRefused() {
        String pk = NewProduct();
        JSONObject device = NewDevice(pk, "guest", "");
        // The password is an HMAC keyed with the wrong secret, so the broker's signature check
        // fails and the button keeps its connect label.
        MQTTMain main = Connect(device, "wrong-secret");
        assertFalse(main.mqttutil.GetRunStatus());
        assertEquals("连接", main.RunButton.getText());
    }

    @Test
    public void RunListedDeviceOpensConnectedMqttWindow() throws Exception {
        String pk = NewProduct();
        JSONObject device = NewDevice(pk, "sim", "");
        wulian_list_panel panel = new wulian_list_panel();
        panel.timer.stop();
        RunDeviceEditor editor = (RunDeviceEditor) panel.DeviceTableList.getColumnModel().getColumn(6).getCellEditor();
        editor.getTableCellEditorComponent(panel.DeviceTableList, device.getString("IotId"), true, 0, 6);
        // A synthetic single click at (5,5) on the editor's label, after the editor was prepared
        // with this device's IotId as the cell value.
        editor.button_label.dispatchEvent(new MouseEvent(editor.button_label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));

        MQTTMain main = null;
        // The opened window is found among all frames as a visible MQTTMain showing this test's
        // unique ProductKey; if none matches, main stays null and the next line fails.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof MQTTMain && frame.isVisible() && ((MQTTMain) frame).productKeyField.getText().equals(pk)) {
                main = (MQTTMain) frame;
            }
        }
        assertEquals("sim", main.deviceNameField.getText());
        assertEquals("断开连接", main.RunButton.getText());
        // The platform marks ONLINE from the broker's connect callback, which may come after the
        // window is shown, so the status is polled.
        WaitFor(() -> Device(pk, "sim").getString("DeviceStatus").equals("ONLINE"));

        // Closing the window must end the session, which the broker's disconnect or
        // connection-lost callback turns into OFFLINE.
        main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
        WaitFor(() -> Device(pk, "sim").getString("DeviceStatus").equals("OFFLINE"));
    }

    @Test
    public void LoadingAnotherDeviceClosesTheOpenConnection() throws Exception {
        String pk = NewProduct();
        JSONObject first = NewDevice(pk, "first", "");
        JSONObject second = NewDevice(pk, "second", "");
        MQTTMain main = new MQTTMain();
        main.LoadAliIotSetting(first.getString("IotId"));
        ClientMqttUtil old = main.mqttutil;
        assertTrue(old.GetRunStatus());
        // Loading a second device must close the first client before a new one replaces mqttutil;
        // the old reference is kept to prove it.
        main.LoadAliIotSetting(second.getString("IotId"));
        assertFalse(old.GetRunStatus());
        assertTrue(main.mqttutil.GetRunStatus());
        WaitFor(() -> Device(pk, "first").getString("DeviceStatus").equals("OFFLINE"));
        // Closed explicitly so that this session does not stay connected while other tests run.
        main.mqttutil.Close();
    }

    @Test
    public void MqttPostsPropertiesAndAnswersRrpc() throws Exception {
        String pk = NewProduct();
        JSONObject device = NewDevice(pk, "mqtt", "");
        MQTTMain main = Connect(device, device.getString("DeviceSecret"));
        assertEquals("断开连接", main.RunButton.getText());

        main.sendDataArea.setText("{\"LightSwitch\":1}");
        main.sendButton.doClick();
        // The post is expected on the device's thing/event/property/post topic, with the typed
        // JSON wrapped as params.
        WaitFor(() -> main.ShowMsgArea.getText().contains("/sys/" + pk + "/mqtt/thing/event/property/post"));
        assertTrue(main.ShowMsgArea.getText().contains("\"params\":{\"LightSwitch\":1}"));

        // The RRpc call blocks until the platform receives the device's publish on rrpc/response
        // or the timeout ends, so the window's log is read right away without WaitFor.
        assertTrue(new DeviceUtil().SendServiceMsgToClient(pk, "mqtt", new JSONObject().put("cmd", "open")));
        assertTrue(main.ShowMsgArea.getText().contains("{\"cmd\":\"open\"}"));
        assertTrue(main.ShowMsgArea.getText().contains("/sys/" + pk + "/mqtt/rrpc/response/"));

        main.mqttutil.Close();
        // After Close the button is already back to its connect label, with no wait.
        assertEquals("连接", main.RunButton.getText());
        assertFalse(main.mqttutil.GetRunStatus());
    }
}
