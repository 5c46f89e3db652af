/*
 * Main application window, with a fixed-width column of navigation buttons on the left and a
 * scrolling content area on the right. The product, device and IoT-list buttons each build a fresh
 * panel and swap it into the right scroll pane's viewport, replacing whatever was shown. The MQTT
 * and serial buttons open separate windows instead. One login window instance is held for the life
 * of the frame and is shown again whenever the account button is pressed or no AccessKeyID is
 * stored. main applies the Nimbus look and feel if it is installed, then builds the window on the
 * event dispatch thread.
 */
package lorriza;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import panels.Welcome;
import panels.add_device_panel;
import panels.add_pro_panel;
import panels.main_left_buttons;
import panels.wulian_list_panel;

/**
 *
 * 主要控制面板
 */
public class ControlCenter extends PublicClass {

    /**
     * Created together with the frame and never replaced, so every caller shows the same login
     * window object rather than a new one.
     */
    public UserLogin LoginMain = new UserLogin();
    
 
    
    
    /**
     * 初始化
     */
    public ControlCenter() {
        // Must run first: RightSPanel and every button are only created inside initComponents, so
        // the lines below would throw NullPointerException if moved above it.
        initComponents(); //系统运行到这里是会自动执行所有初始化
        setLocationRelativeTo(null); //居中
        // The viewport paints behind the displayed panel, so this colour, not the scroll pane's
        // own background, is what shows around a panel smaller than the visible area.
        RightSPanel.getViewport().setBackground(new Color(21, 22, 41));//设置背景色
        // The welcome panel stays in place until one of the navigation buttons swaps in another
        // panel.
        JPanel welcome_panel = new Welcome();//预加载Welcome面板
        RightSPanel.setViewportView(welcome_panel);//装载
        AddMenu();
    }
    
    
    public void AddMenu() {

    }

    /**
     * 判断参数是否已经有了
     */
    public boolean ScanSettingIsHave() {
        // An empty AccessKeyID counts as "not configured"; calling equals on it means the field
        // must not be null. Besides returning false, this method opens the login window as a side
        // effect.
        if (staticSetting.AccessKeyID.equals("")) {
            LoginMain.setVisible(true);
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        LeftPanel = new JPanel();
        jLabel1 = new JLabel();
        wulianButton = new main_left_buttons();
        add_pro = new main_left_buttons();
        xuniButton = new main_left_buttons();
        jButton1 = new main_left_buttons();
        serial_button = new main_left_buttons();
        userSetButton = new main_left_buttons();
        RightSPanel = new JScrollPane();

        // EXIT_ON_CLOSE ends the whole JVM, so closing this window also closes any MQTT or serial
        // windows opened from it.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The minimum size stops the user from shrinking the window below 1024x600; pack() at the
        // end resizes it from the layout's preferred sizes.
        setMinimumSize(new Dimension(1024, 600));
        setSize(new Dimension(1024, 600));

        LeftPanel.setBackground(new Color(29, 31, 51));
        LeftPanel.setOpaque(false);
        LeftPanel.setLayout(new BoxLayout(LeftPanel, BoxLayout.Y_AXIS));

        // Icons are loaded from the classpath root; if an image is missing, getResource returns
        // null and the ImageIcon constructor throws, so the window fails to build.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/LOGO_200_1.png"))); // NOI18N
        jLabel1.setVerticalAlignment(SwingConstants.TOP);
        // In the vertical BoxLayout the maximum size caps how far the logo label can stretch; the
        // preferred height of 50 is what the layout asks for first.
        jLabel1.setMaximumSize(new Dimension(200, 85));
        jLabel1.setPreferredSize(new Dimension(200, 50));
        // Clicking the logo hands a fixed home-page address to staticUtil, which opens it in a
        // browser.
        jLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        LeftPanel.add(jLabel1);

        wulianButton.setIcon(new ImageIcon(getClass().getResource("/images/iotwulianwangpingtai.png")));
        wulianButton.setText("物联网管理");
        // Only a mouse listener is attached here, so this button responds to mouse clicks and not
        // to keyboard activation.
        wulianButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                wulianButtonMouseClicked(evt);
            }
        });
        LeftPanel.add(wulianButton);

        add_pro.setIcon(new ImageIcon(getClass().getResource("/images/xuni.png")));
        add_pro.setText("新增产品");
        add_pro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                add_proActionPerformed(evt);
            }
        });
        LeftPanel.add(add_pro);

        xuniButton.setIcon(new ImageIcon(getClass().getResource("/images/xunishebei.png")));
        xuniButton.setText("新增设备");
        // The mouse handler for this button does nothing; the device panel is actually loaded by
        // the action listener added just below.
        xuniButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                xuniButtonMouseClicked(evt);
            }
        });
        xuniButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xuniButtonActionPerformed(evt);
            }
        });
        LeftPanel.add(xuniButton);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/images/wulian.png")));
        jButton1.setText("MQTT通讯");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        LeftPanel.add(jButton1);

        serial_button.setIcon(new ImageIcon(getClass().getResource("/images/chuankou.png")));
        serial_button.setText("串口通讯");
        serial_button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serial_buttonActionPerformed(evt);
            }
        });
        LeftPanel.add(serial_button);

        userSetButton.setIcon(new ImageIcon(getClass().getResource("/images/user.png")));
        userSetButton.setText("用户账号配置");
        userSetButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                userSetButtonMouseClicked(evt);
            }
        });
        LeftPanel.add(userSetButton);

        RightSPanel.setBackground(new Color(21, 22, 41));
        RightSPanel.setForeground(new Color(255, 255, 255));
        RightSPanel.setMaximumSize(new Dimension(500, 500));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The left panel has min, preferred and max all at 200, so its width is fixed; the right
        // scroll pane starts at 632 and takes all extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(LeftPanel, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(RightSPanel, GroupLayout.DEFAULT_SIZE, 632, Short.MAX_VALUE))
        );
        // Both columns stretch to the full window height, with the left panel preferring 563.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(RightSPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(LeftPanel, GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    private void userSetButtonMouseClicked(MouseEvent evt) {                                           
        // Re-shows the same LoginMain instance instead of creating a new one.
        this.LoginMain.setVisible(true);
    }                                          

    /**
     * 点击物联网链接
     */
    private void wulianButtonMouseClicked(MouseEvent evt) {                                          
        // If no key is stored, the login window is opened, but the list panel below is still
        // loaded either way.
        if (!this.ScanSettingIsHave()) {
            this.LoginMain.setVisible(true);
        }
        // A new panel is built on every click, so any state in the previously shown panel is
        // discarded.
        JPanel wulian_list_panel1 = new wulian_list_panel();
        RightSPanel.setViewportView(wulian_list_panel1);
    }                                         

    private void xuniButtonMouseClicked(MouseEvent evt) {                                        
 

    }                                       

    private void add_proActionPerformed(ActionEvent evt) {                                        
    
       // Each click replaces the right area with a freshly built product form.
       JPanel add_pro_panel1 = new add_pro_panel();
       this.RightSPanel.setViewportView(add_pro_panel1);

    }                                       

    private void xuniButtonActionPerformed(ActionEvent evt) {                                           
        JPanel add_device_panel1 = new add_device_panel();
        this.RightSPanel.setViewportView(add_device_panel1);
    }                                          

    private void serial_buttonActionPerformed(ActionEvent evt) {                                              
        // Each click creates a new serial window, so several can be open at once; the same holds
        // for the MQTT window.
        new SerialMain().setVisible(true);
    }                                             

    private void jLabel1MouseClicked(MouseEvent evt) {                                     
        staticUtil.UseBrowseOpenUrl("http://app-home.example");
    }                                    

    private void jButton1ActionPerformed(ActionEvent evt) {                                         
       new MQTTMain().setVisible(true);
    }                                        

    /**
     * 主程序入口
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Looks for Nimbus among the installed look-and-feels; if none matches, the loop ends
            // and the default stays. This runs before any component is created so that every
            // window picks up the chosen look.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is only logged at SEVERE level, and startup continues
            // with the default look.
            java.util.logging.Logger.getLogger(ControlCenter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ControlCenter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ControlCenter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ControlCenter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Builds and shows the frame on the event dispatch thread, where Swing components
                // must be created.
                new ControlCenter().setVisible(true);
            }
        });
    }

    // Variables declaration
    private JPanel LeftPanel;
    public JScrollPane RightSPanel;
    private JButton add_pro;
    private JButton jButton1;
    private JLabel jLabel1;
    private JButton serial_button;
    private JButton userSetButton;
    private JButton wulianButton;
    private JButton xuniButton;
    // End of variables declaration                   
}
