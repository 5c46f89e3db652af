package panels;

import java.awt.Color;

import javax.swing.JPanel;

/**
 *  右侧面板 - 公共样式布局
 */
public class main_right_public_panel extends JPanel {

    public main_right_public_panel() {
        Color bg_color = new Color(21, 22, 41);
        this.setBackground(bg_color);
    }

}
