package panels;

import ElmeVel.DeviceUtil;

import lorriza.staticSetting;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import org.json.JSONObject;

public class MyButtonEditor extends JPanel implements TableCellEditor {

    protected JPanel buttonPanel;
    protected JLabel button_label = new JLabel();
    protected JSONObject OneJsonData;

    public MyButtonEditor() {

        setLayout(null);
        setBackground(Color.WHITE);
        add(button_label);

        button_label.setBounds(0, 17, 25, 25);

        button_label.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                String ProductKey = OneJsonData.getString("ProductKey");
                String DeviceName = OneJsonData.getString("DeviceName");
                //查询 是启用还是禁用
                String status_string = OneJsonData.getString("DeviceStatus");
                String ChanageStatus = "DisableThing";
                if (status_string.equals("DISABLE")) {
                    //禁用
                     ChanageStatus = "EnableThing";
                }

                DeviceUtil dutil = new DeviceUtil();
                dutil.SetDeviceUseStatus(ProductKey, DeviceName, ChanageStatus);
                dutil = null;
                LogRecord logr = new LogRecord(Level.SEVERE, "SetDeviceUseStatus");
                staticSetting.WuLianHandel.publish(logr);
                logr = null;

            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });
    }

    @Override
    public Object getCellEditorValue() {
        return OneJsonData;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        return true;
    }

    @Override
    public void cancelCellEditing() {

    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {

    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {

    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        OneJsonData = (JSONObject) value;

        String status_string = OneJsonData.getString("DeviceStatus");
        String status_image = "startRun";
        if (status_string.equals("DISABLE")) {
            //禁用
            status_image = "stopRun";
        }
        this.button_label.setIcon(new ImageIcon(getClass().getResource("/images/" + status_image + ".png")));

        return this;
    }

}
