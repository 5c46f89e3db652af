package panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class main_left_buttons extends JButton{
    
    public main_left_buttons() {
        this.setFont(new Font("Lucida Grande", 0, 14));
        this.setForeground(new Color(255, 255, 255));
        this.setBorder(BorderFactory.createEmptyBorder(1, 15, 1, 1));
        this.setHorizontalAlignment(SwingConstants.LEFT);
        this.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.setMaximumSize(new Dimension(200, 40));
        this.setPreferredSize(new Dimension(200, 40));
        this.setIconTextGap(10);
        this.setSize(new Dimension(200, 40));
    }
    
}
