package panels;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class Welcome extends main_right_public_panel {

    private JLabel jLabel1;

    public Welcome() {
        initComponents();
    }

    private void initComponents() {

        jLabel1 = new JLabel();

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/lv_welcome_2.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 530, GroupLayout.PREFERRED_SIZE)
        );
    }

}
