package panels;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class PublicJTable extends JTable {
    
    public PublicJTable() {
        JTableHeader header = this.getTableHeader();
        
        header.setPreferredSize(new Dimension(this.getWidth(), 30));
        
    }
    
    public boolean isCellEditable(int row, int column) {
        //第5、6列 允许编辑
        if (column != 5 && column != 6) {
            return false;
        } else {
            return true;
        }
    }
    
}
