package panels;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class PublicJlabel extends JLabel {
    
    
    public PublicJlabel() {
        
        this.setForeground(Color.WHITE);
        this.setIconTextGap(20);
        this.setBorder(BorderFactory.createEmptyBorder(1, 20, 1, 1));
        
    }
    
}
