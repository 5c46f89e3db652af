/*
 * Base frame that sets the application title, a classpath window icon and a dark background on
 * frame and content pane before any subclass builds its components.
 */
package lorriza;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class PublicClass extends JFrame{
    public PublicClass(){
        this.setTitle(staticSetting.AppNameString);
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/Icon.png"));
        this.setIconImage(icon.getImage());
        Color bg_color = new Color(29, 31, 51);
        this.setBackground(bg_color);
        this.getContentPane().setBackground(bg_color);
    }
}
