package lorriza;

import Util.RTFile;

import com.google.gson.JsonObject;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;

import panels.PublicJlabel;

/**
 * 用户账号配置
 */
public class UserLogin extends PublicClass {

    public String[] DomainKeys = staticSetting.AliDmainList.keySet().toArray(new String[0]);//地域代码,与下拉框的中文名一一对应

    public UserLogin() {
        staticSetting.GetAccessSetting();//读取Setting.Json数据
        initComponents();
        setLocationRelativeTo(null);
        ActionUserPanel.setBackground(new Color(21, 22, 41));
        for (String key : DomainKeys) {
            domainBox.addItem(staticSetting.AliDmainList.getString(key));
        }
        accessKeyIDField.setText(staticSetting.AccessKeyID);
        accessSecretField.setText(staticSetting.AccessSecret);
        domainBox.setSelectedItem(staticSetting.AliDmainList.optString(staticSetting.AliUseDomainString));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        ActionUserPanel = new JPanel();
        jLabel2 = new PublicJlabel();
        jLabel3 = new PublicJlabel();
        jLabel4 = new PublicJlabel();
        accessKeyIDField = new JTextField();
        accessSecretField = new JTextField();
        domainBox = new JComboBox<>();
        saveButton = new JButton();

        setMinimumSize(new java.awt.Dimension(600, 330));

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 14)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/user.png"))); // NOI18N
        jLabel1.setText("用户账号配置");
        jLabel1.setBorder(BorderFactory.createEmptyBorder(1, 15, 1, 1));
        jLabel1.setIconTextGap(15);

        ActionUserPanel.setBorder(new LineBorder(new Color(47, 49, 83), 1, true));

        jLabel2.setText("AccessKeyID:");

        jLabel3.setText("AccessSecret:");

        jLabel4.setText("地域:");

        saveButton.setText("保存配置");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        GroupLayout ActionUserPanelLayout = new GroupLayout(ActionUserPanel);
        ActionUserPanel.setLayout(ActionUserPanelLayout);
        ActionUserPanelLayout.setHorizontalGroup(
            ActionUserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ActionUserPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ActionUserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addGap(36, 36, 36)
                .addGroup(ActionUserPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(accessKeyIDField, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(accessSecretField, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(domainBox, 0, 360, Short.MAX_VALUE)
                    .addComponent(saveButton))
                .addContainerGap())
        );
        ActionUserPanelLayout.setVerticalGroup(
            ActionUserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ActionUserPanelLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(ActionUserPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(accessKeyIDField, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(ActionUserPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(accessSecretField, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(ActionUserPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(domainBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ActionUserPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(ActionUserPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>

    /**
     * 保存配置到Setting.Json
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        staticSetting.AccessKeyID = accessKeyIDField.getText();
        staticSetting.AccessSecret = accessSecretField.getText();
        staticSetting.AliUseDomainString = DomainKeys[domainBox.getSelectedIndex()];

        JsonObject JsonData = new JsonObject();
        JsonData.addProperty("accessKeyID", staticSetting.AccessKeyID);
        JsonData.addProperty("accessSecret", staticSetting.AccessSecret);
        JsonData.addProperty("UseAliDoMain", staticSetting.AliUseDomainString);
        RTFile.WriteJson(staticSetting.SettingFilePath, JsonData);
        this.setVisible(false);
    }

    // Variables declaration
    private JPanel ActionUserPanel;
    public JTextField accessKeyIDField;
    public JTextField accessSecretField;
    public JComboBox<String> domainBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    public JButton saveButton;
    // End of variables declaration
}
