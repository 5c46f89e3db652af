package panels;

import lorriza.staticUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class HelpButton extends JButton{
    
    public String GoToUrl = "";

    public HelpButton(String goUrlString) {
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/bangzhu.png"));
        this.setIcon(icon);
        this.setBorder(null);
        GoToUrl = goUrlString;
        
        this.setToolTipText("点击获取此针对当前功能的详细帮助教程!");
        
        this.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                staticUtil.UseBrowseOpenUrl(GoToUrl);
            }
        });
        
        
    }
}
