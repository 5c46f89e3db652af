package ElmeVel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * 串口工具: socat 建立一对虚拟串口, 程序打开一端, 测试读写另一端
 */
public class SerialPortUtilTest {

    static final String PORT = "/tmp/ttyLZT0";
    static final String OTHER_END = "/tmp/ttyLZT1";
    static Process socat;

    final StringBuffer shown = new StringBuffer();
    final StringBuffer notices = new StringBuffer();
    final SerialPortUtil serialutil = new SerialPortUtil() {
        @Override
        public void ShowMsgToMainArea(String msgString) {
            shown.append(msgString);
        }

        @Override
        public void RunNotice() {
            notices.append("打开;");
        }

        @Override
        public void CloseNotice() {
            notices.append("关闭;");
        }
    };

    @BeforeClass
    public static void MakePortPair() throws Exception {
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PORT, "pty,raw,echo=0,link=" + OTHER_END).start();
        WaitFor(() -> new File(PORT).exists() && new File(OTHER_END).exists());
        System.setProperty("gnu.io.rxtx.SerialPorts", PORT + ":" + OTHER_END);
    }

    @AfterClass
    public static void ClosePortPair() {
        socat.destroy();
    }

    static void WaitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String Read(InputStream in, int count) throws Exception {
        WaitFor(() -> {
            try {
                return in.available() >= count;
            } catch (Exception ex) {
                return false;
            }
        });
        byte[] bytes = new byte[count];
        new DataInputStream(in).readFully(bytes);
        return new String(bytes, "US-ASCII");
    }

    @Test
    public void SendsAsciiAndHexAndShowsWhatArrives() throws Exception {
        assertTrue(serialutil.ScanComList().contains(PORT));
        serialutil.OpenPort(PORT, "9600");
        assertTrue(serialutil.IsRunStart());
        try (FileInputStream in = new FileInputStream(OTHER_END); FileOutputStream out = new FileOutputStream(OTHER_END)) {
            serialutil.SendData("hello");
            assertEquals("hello", Read(in, 5));
            serialutil.SetMsgType("HEX");
            serialutil.SendData("48 65 6C 6C 6F");
            assertEquals("Hello", Read(in, 5));

            out.write("from device".getBytes("US-ASCII"));
            out.flush();
            WaitFor(() -> shown.toString().contains("from device"));
        } finally {
            serialutil.Close();
        }
        assertFalse(serialutil.IsRunStart());
        assertTrue(shown.toString().endsWith("串口已经关闭.\n"));
        assertEquals("打开;关闭;", notices.toString());
    }

    @Test
    public void OpeningANameThatIsNoPortSaysSo() {
        serialutil.OpenPort("/tmp/ttyNoSuchPort", "9600");
        assertFalse(serialutil.IsRunStart());
        assertTrue(shown.toString().contains("没有检测到串口"));
    }
}
