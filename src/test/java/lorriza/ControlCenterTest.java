package lorriza;

import java.awt.Desktop;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Assume;
import org.junit.Test;

import panels.Welcome;

import static org.junit.Assert.*;

/**
 * 主窗口, 用户账号配置, 打开主页
 */
public class ControlCenterTest {

    @Test
    public void MainWindowStartsWithWelcome() {
        ControlCenter main = new ControlCenter();
        assertTrue(main.RightSPanel.getViewport().getView() instanceof Welcome);
    }

    @Test
    public void AccountSettingsAreSavedAndLoadedAtNextStart() {
        String[] before = {staticSetting.AccessKeyID, staticSetting.AccessSecret, staticSetting.AliUseDomainString};
        try {
            UserLogin login = new UserLogin();
            login.setVisible(true);
            login.accessKeyIDField.setText("LTAI-test-id");
            login.accessSecretField.setText("test-secret");
            login.domainBox.setSelectedItem("华北 2 (北京)");
            login.saveButton.doClick();
            assertFalse(login.isVisible());
            assertEquals("cn-beijing", staticSetting.AliUseDomainString);

            staticSetting.AccessKeyID = "";
            staticSetting.AccessSecret = "";
            staticSetting.AliUseDomainString = "cn-shanghai";
            UserLogin next = new UserLogin();
            assertEquals("LTAI-test-id", staticSetting.AccessKeyID);
            assertEquals("test-secret", next.accessSecretField.getText());
            assertEquals("华北 2 (北京)", next.domainBox.getSelectedItem());
        } finally {
            staticSetting.AccessKeyID = before[0];
            staticSetting.AccessSecret = before[1];
            staticSetting.AliUseDomainString = before[2];
        }
    }

    @Test
    public void HomePageUrlIsHandedOnWithoutBrowser() {
        Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            staticUtil.UseBrowseOpenUrl("http://app-home.example");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("http://app-home.example"));
    }

    @Test
    public void HelpWithoutApplesClassShowsTheUrl() throws Exception {
        Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        //没有 com.apple.eio.FileManager 的 Java
        ClassLoader noApple = new URLClassLoader(new URL[]{staticUtil.class.getProtectionDomain().getCodeSource().getLocation()},
                ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                if (name.startsWith("com.apple.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.findClass(name);
            }
        };
        Method open = noApple.loadClass("lorriza.staticUtil").getMethod("UseBrowseOpenUrl", String.class);
        new Thread(() -> {
            try {
                open.invoke(null, "http://help.example");
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException(ex);
            }
        }).start();
        String shown = "";
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog) {
                    shown = ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage().toString();
                    window.dispose();
                }
            }
        }
        assertTrue(shown.contains("http://help.example"));
    }
}
