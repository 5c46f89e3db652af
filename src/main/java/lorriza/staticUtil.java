package lorriza;

import Util.RTDate;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import panels.HelpButton;

public class staticUtil {
    /**
     * 复制内容到剪贴板
     * @param copy_text 要copy的内容
     */
    public static void CopyContents(String copy_text) {       
        Toolkit toolkit = Toolkit.getDefaultToolkit();        
        Clipboard clip = toolkit.getSystemClipboard();        
        Transferable tText = new StringSelection(copy_text);//将内容放入剪贴板
        clip.setContents(tText,null);  
        JOptionPane.showMessageDialog(null, copy_text+"\n已经拷贝到剪贴板!");
    }
    /**
     * 格式化发送/接受到的消息,起到区分作用
     * @param titleString 类型
     * @param showmsg 需要显示的消息
     * @return 格式化后的文本
     */
    public static String TextFormat(String titleString, String showmsg) {
        String ftext="";
        ftext+=titleString+"           "+RTDate.GetDate()+"\n";
        ftext+=showmsg+"\n\n";
        return ftext;
    }
    
    /**
     * 通过 com.apple.eio.FileManager 在浏览器中打开链接,没有这个类时用 java.awt.Desktop
     * @param open_urlString 要打开的链接
     */
    public static void UseBrowseOpenUrl(String open_urlString) {
        Class fileMgr;
        try {
            fileMgr = Class.forName("com.apple.eio.FileManager");
            Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[]{String.class});
            openURL.invoke(null, new Object[]{open_urlString});
        } catch (ClassNotFoundException ex) {
            //不是苹果的 Java 时交给系统浏览器,打不开就把链接告诉用户
            try {
                Desktop.getDesktop().browse(URI.create(open_urlString));
            } catch (Exception browse_ex) {
                Logger.getLogger(HelpButton.class.getName()).log(Level.SEVERE, null, browse_ex);
                JOptionPane.showMessageDialog(null, "无法打开浏览器,请手动访问:\n" + open_urlString);
            }
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(HelpButton.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(HelpButton.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(HelpButton.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(HelpButton.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(HelpButton.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
