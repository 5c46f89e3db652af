package panels;

import lorriza.staticSetting;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class RunDeviceEditor extends JPanel implements TableCellEditor {

    protected JLabel button_label = new JLabel();
    protected String IotId;

    public RunDeviceEditor() {

        setLayout(null);
        setBackground(Color.WHITE);
        add(button_label);

        button_label.setBounds(0, 17, 25, 25);
        button_label.setIcon(new ImageIcon(getClass().getResource("/images/xunishebei.png")));

        button_label.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                //通知列表面板模拟运行这个设备
                LogRecord logr = new LogRecord(Level.SEVERE, "RunOneDevice");
                logr.setLoggerName(IotId);
                staticSetting.WuLianHandel.publish(logr);
                logr = null;
            }
        });
    }

    @Override
    public Object getCellEditorValue() {
        return IotId;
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
        IotId = (String) value;
        return this;
    }

}
