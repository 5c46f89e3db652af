package panels;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RunDeviceRender extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        //模拟运行按钮
        setIcon(new ImageIcon(getClass().getResource("/images/xunishebei.png")));
        return this;

    }

}
