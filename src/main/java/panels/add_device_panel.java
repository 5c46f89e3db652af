package panels;

import ElmeVel.DeviceUtil;

import lorriza.staticSetting;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.json.JSONObject;

/**
 * 添加虚拟设备
 */
public class add_device_panel extends main_right_public_panel {

    public Object[] array_list; //所有产品列表
    public String SelectPro;   //选择的sku型号
    private JButton add_button;
    private JTextField dev_name_textField;
    private JTextField dev_nickname_textField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JComboBox<String> pro_list_box;

    public add_device_panel() {
        initComponents();

        GetAllProList();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new PublicJlabel();
        jLabel3 = new PublicJlabel();
        jLabel4 = new PublicJlabel();
        add_button = new JButton();
        pro_list_box = new JComboBox<>();
        dev_name_textField = new JTextField();
        dev_nickname_textField = new JTextField();

        jLabel1.setFont(new Font("Lucida Grande", 0, 14));
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/xunishebei.png")));
        jLabel1.setText("新增设备");
        jLabel1.setBorder(BorderFactory.createEmptyBorder(1, 15, 1, 1));
        jLabel1.setIconTextGap(15);

        jLabel2.setText("设备所属产品:");

        jLabel3.setText("设备英文标示:");
        jLabel3.setIconTextGap(20);

        jLabel4.setText("设备备注名称:");
        jLabel4.setIconTextGap(20);

        add_button.setText("创建设备");
        add_button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                add_buttonActionPerformed(evt);
            }
        });

        pro_list_box.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                pro_list_boxItemStateChanged(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 776, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                        .addGap(49, 49, 49)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(pro_list_box, 0, 328, Short.MAX_VALUE)
                                .addComponent(dev_nickname_textField)
                                .addComponent(dev_name_textField))
                        .addGap(0, 0, 0))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(add_button, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                        .addGap(21, 21, 21))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(pro_list_box, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                                .addComponent(dev_name_textField, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                                .addComponent(dev_nickname_textField, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                        .addGap(300, 300, 300)
                        .addComponent(add_button, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                        .addGap(21, 21, 21))
        );
    }

    private void add_buttonActionPerformed(ActionEvent evt) {
        //按钮-点击添加-设备
        String dev_name = dev_name_textField.getText();
        String dev_nickname = dev_nickname_textField.getText();

        DeviceUtil dev_util = new DeviceUtil();
        boolean result = dev_util.AddDevice(SelectPro, dev_name, dev_nickname);
        if (result) {
            JOptionPane.showMessageDialog(this, "添加新设备成功!");
        } else {
            JOptionPane.showMessageDialog(this, "添加失败");
        }

    }

    private void pro_list_boxItemStateChanged(ItemEvent evt) {
        //组合框 - 选择产品时

        int select_int = pro_list_box.getSelectedIndex();

        System.err.println(select_int);
        System.err.println(array_list[select_int]);

        SelectPro = (String) array_list[select_int];
    }

    /**
     * 获得所有产品-列表
     */
    private void GetAllProList() {
        DeviceUtil dev_util = new DeviceUtil();
        dev_util.GetProList(false);

        JSONObject projson = staticSetting.ProListJSON;
        array_list = projson.keySet().toArray();

        for (Iterator<String> iterator = projson.keys(); iterator.hasNext();) {
            String key = iterator.next();

            JSONObject one_data = staticSetting.ProListJSON.getJSONObject(key);

            pro_list_box.addItem(one_data.getString("ProductName"));

        }

    }

}
