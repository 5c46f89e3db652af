package panels;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.json.JSONObject;

public class MyButtonRender extends JLabel implements TableCellRenderer {
    
    protected JSONObject OneJsonData;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        OneJsonData = (JSONObject) value;

        //查询 是启用还是禁用
        String status_string = OneJsonData.getString("DeviceStatus");
        String status_image = "startRun";
        if (status_string.equals("DISABLE")) {
            //禁用
            status_image = "stopRun";
        }
        
        setIcon(new ImageIcon(getClass().getResource("/images/" + status_image + ".png")));
        return this;
        
    }
    
}
