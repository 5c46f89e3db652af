/*
 * 替身: macOS 旧版 Java 自带的 com.apple.eio.FileManager (只在苹果的 Java 中存在)。
 * staticUtil.UseBrowseOpenUrl 通过反射调用 openURL: 能浏览时交给 java.awt.Desktop, 否则把链接打印到标准输出。
 */
package com.apple.eio;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class FileManager {

    public static void openURL(String url) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(URI.create(url));
        } else {
            System.out.println(url);
        }
    }
}
