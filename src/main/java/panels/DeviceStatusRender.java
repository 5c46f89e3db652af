package panels;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DeviceStatusRender extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        String status_string = value.toString();
        String status_image = "OFFLINE";
        String status_cn = "离线";
        if (status_string.equals("ONLINE")) {
            //在线
            status_cn = "在线";
            status_image = "ONLINE";
        }

        setText(status_cn);
        setIcon(new ImageIcon(getClass().getResource("/images/" + status_image + ".png")));
        return this;
    }

}
