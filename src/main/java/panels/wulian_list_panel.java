/*
 * Shows a table of cloud IoT devices built from the shared staticSetting.DeviceListJSON map and
 * keeps it current. The constructor builds the form and attaches renderers and editors to the
 * status, switch and run columns. It then rebuilds the table once, starts a one-second Swing timer
 * that rebuilds it on each tick, hooks click-to-copy, and installs a logging Handler into
 * staticSetting.WuLianHandel. Each rebuild starts a background DeviceUtil.GetProList(true) call
 * and, without waiting for it, refills every row from the map as it stands at that moment. The
 * installed handler reacts to log records whose message is SetDeviceUseStatus or RunOneDevice.
 */
package panels;

import ElmeVel.DeviceUtil;

import Util.RTDate;

import lorriza.MQTTMain;
import lorriza.staticSetting;
import lorriza.staticUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.json.JSONObject;

public class wulian_list_panel extends main_right_public_panel {
	
	/**
	 * Null until RunTimeLoopReShowData creates it, and set back to null once the panel stops
	 * showing; nothing here recreates it, so periodic refreshing then ends for good.
	 */
	public Timer timer;
	/**
	 * Every rebuild hands this same instance to a new thread, so GetProList calls from overlapping
	 * rebuilds share it.
	 */
	public DeviceUtil dutil = new DeviceUtil();
	
	public wulian_list_panel() {
		initComponents();		
		
		
		//设置表格按钮
		TableColumn status_col=DeviceTableList.getColumnModel().getColumn(4);
		status_col.setCellRenderer(new DeviceStatusRender());
		
		TableColumn run_col=DeviceTableList.getColumnModel().getColumn(6);
		run_col.setCellRenderer(new RunDeviceRender());
		run_col.setCellEditor(new RunDeviceEditor());
		
		TableColumn select_col=DeviceTableList.getColumnModel().getColumn(5);
		select_col.setCellRenderer(new MyButtonRender());
		select_col.setCellEditor(new MyButtonEditor());
		
		//显示Key和Secret
		this.AccessKeyIDLabel.setText("AccessKeyID: "+staticSetting.AccessKeyID);
		this.AccessSecretLabel.setText("AccessSecret: "+staticSetting.AccessSecret);
		
		//获取设备列表信息
		GetDeviceList();
		
		//循环刷新数据
		RunTimeLoopReShowData();
		
		//表格点击拷贝
		ListenTableClick();
		
		//侦听日志
		GetHandlerMessage();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		DeviceTableList = new PublicJTable();
		AccessKeyIDLabel = new javax.swing.JLabel();
		AccessSecretLabel = new javax.swing.JLabel();
		jButton2 = new javax.swing.JButton();

		jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 14)); // NOI18N
		jLabel1.setForeground(new java.awt.Color(255, 255, 255));
		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/iotwulianwangpingtai.png"))); // NOI18N
		jLabel1.setText("阿里云物联网设备列表");
		jLabel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 15, 1, 1));
		jLabel1.setIconTextGap(15);

		jScrollPane1.setBorder(null);
		
		DeviceTableList.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {

				},
				new String [] {
						"设备名称", "ProductKey", "DeviceName", "上线时间", "状态", "开关", "模拟运行"
				}
				) {
			// Indexed by model column: columns 0 to 5 report editable, while column 6, the run
			// column, reports not editable.
			boolean[] canEdit = new boolean [] {
					true, true, true, true, true, true, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		
		DeviceTableList.setFocusable(false);
		DeviceTableList.setRowHeight(60);
		DeviceTableList.setSelectionBackground(new java.awt.Color(255, 255, 255));
		DeviceTableList.setSelectionForeground(new java.awt.Color(0, 0, 0));
		DeviceTableList.setShowGrid(true);
		jScrollPane1.setViewportView(DeviceTableList);
		
		// The header defines seven columns, so this holds; the fixed, non-resizable widths keep
		// the three button columns narrow.
		if (DeviceTableList.getColumnModel().getColumnCount() > 0) {
			DeviceTableList.getColumnModel().getColumn(4).setResizable(false);
			DeviceTableList.getColumnModel().getColumn(4).setPreferredWidth(30);
			DeviceTableList.getColumnModel().getColumn(5).setResizable(false);
			DeviceTableList.getColumnModel().getColumn(5).setPreferredWidth(25);
			DeviceTableList.getColumnModel().getColumn(6).setResizable(false);
            DeviceTableList.getColumnModel().getColumn(6).setPreferredWidth(25);
		}

		AccessKeyIDLabel.setForeground(new java.awt.Color(255, 255, 0));
		AccessKeyIDLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		AccessKeyIDLabel.setText("AccessKeyID");

		AccessSecretLabel.setForeground(new java.awt.Color(255, 255, 0));
		AccessSecretLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		AccessSecretLabel.setText("AccessSecret");

		jButton2.setBackground(new java.awt.Color(21, 22, 41));
		jButton2.setFont(new java.awt.Font("Lucida Grande", 0, 14)); // NOI18N
		jButton2.setForeground(new java.awt.Color(255, 255, 255));
		jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/shuaxin.png"))); // NOI18N
		jButton2.setText("刷新");
		jButton2.setBorder(null);
		jButton2.setOpaque(true);
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(AccessKeyIDLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(AccessSecretLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jButton2)
						.addGap(22, 22, 22))
						.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 808, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addGroup(layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(AccessKeyIDLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jButton2, javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(AccessSecretLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
						.addGap(0, 0, 0))
				);
	}                       
	

	/**
	 * Clears the shared device map and removes every row; if the timer is running, the table fills
	 * again on its next tick from whatever GetProList has stored by then.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
		//清空设备信息
		staticSetting.DeviceListJSON = new JSONObject();
		DefaultTableModel device_table_model = (DefaultTableModel)this.DeviceTableList.getModel(); 

		device_table_model.setRowCount(0);  
		
	}                                        



	// Variables declaration - do not modify                     
	private javax.swing.JLabel AccessKeyIDLabel;
	private javax.swing.JLabel AccessSecretLabel;
	public javax.swing.JTable DeviceTableList;
	private javax.swing.JButton jButton2;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JScrollPane jScrollPane1;
	// End of variables declaration                   

	private void GetDeviceList() {
		DefaultTableModel device_table_model = (DefaultTableModel)this.DeviceTableList.getModel(); 
		// The fetch runs on its own thread and is not joined. The loop below reads the map as it
		// stands now, so fresh results appear only on a later rebuild, and the first call shows
		// whatever the map already held.
		new Thread(() -> {
			dutil.GetProList(true);
		}).start();

		Iterator<String> iterator = staticSetting.DeviceListJSON.keys();  
		// Every row is dropped before re-adding, so each rebuild mirrors the map exactly and
		// devices removed from it vanish from the table.
		device_table_model.setRowCount(0);  

		while (iterator.hasNext()) {
			String key = iterator.next();
			// org.json getString throws JSONException when a key is absent, so an entry lacking
			// any of the read fields aborts the rebuild partway, leaving only the rows added
			// before it.
			JSONObject json_data = staticSetting.DeviceListJSON.getJSONObject(key);

			// RTDate turns the UtcModified text into a Beijing-time stamp, which is then formatted
			// with a two-digit year for the online-time column.
			long bj_stamp = RTDate.GetUtcDateToBJStamp(json_data.getString("UtcModified"));
			Vector rowData = new Vector();  

			rowData.add(0,json_data.getString("Nickname"));
			rowData.add(1,json_data.getString("ProductKey"));
			rowData.add(2,json_data.getString("DeviceName"));
			rowData.add(3,RTDate.GetDateString(bj_stamp,"yy-MM-dd HH:mm:ss"));
			rowData.add(4,json_data.getString("DeviceStatus"));
			// The whole JSONObject goes into column 5, so that column's renderer and editor
			// receive the full device record rather than a single string.
			rowData.add(5,json_data);
			rowData.add(6,json_data.getString("IotId"));

			device_table_model.addRow(rowData); 
		}

		DeviceTableList.validate();//这2行主要是表格不会自动更新，而强制更新               
		DeviceTableList.updateUI(); 
	}
	
	private void GetHandlerMessage() {
		// Overwrites any handler stored before, so the shared field holds only the most recently
		// constructed panel's handler.
		staticSetting.WuLianHandel = new Handler()
		{
			@Override
			public void publish(LogRecord record) {
				// Dispatch depends on the message text alone and other messages are ignored; a
				// record with a null message makes this string switch throw NullPointerException.
				switch(record.getMessage()) {
				case "SetDeviceUseStatus":
					// Rebuilds, ends any active cell edit so the switch cell returns to its
					// renderer, rebuilds again, then shows a modal confirmation that blocks the
					// calling thread until dismissed.
					GetDeviceList();
					DeviceTableList.editingStopped(null);
					GetDeviceList();
					JOptionPane.showMessageDialog(DeviceTableList, "状态已经改变!");
					break;
					
				case "RunOneDevice":
					//关闭按钮编辑
					DeviceTableList.editingStopped(null);
					
					//模拟运行设备
					String sel_data = record.getLoggerName();					
					// Each RunOneDevice record opens a new MQTTMain window, so repeated records
					// give separate windows.
					MQTTMain device_main = new MQTTMain();
					device_main.LoadAliIotSetting(sel_data);
					device_main.setVisible(true);
					break;
				}
			}

			public void flush() {}
			public void close() throws SecurityException {}
		};
	}
	
	private void RunTimeLoopReShowData() {
		//判断如果没有key就退出
		if(staticSetting.AccessKeyID.equals("")) {
			// Without an AccessKeyID no timer is created, and the table keeps only the rows from
			// the constructor's single rebuild.
			return;
		}
		
		// A Swing Timer fires on the event dispatch thread every 1000 ms, so each rebuild and its
		// table model changes run there.
		timer = new Timer(1000, new ActionListener() {   
			public void actionPerformed(ActionEvent e) {   
				GetDeviceList();
			}   
		});  
		timer.start();      

		//窗口移除时停止定时器
		addHierarchyListener(new HierarchyListener() {  
			public void hierarchyChanged(HierarchyEvent e) {  
				// Runs on any hierarchy change; as soon as the changed component reports not
				// showing, the timer is stopped and dropped, and showing the panel again does not
				// restart it.
				if (!e.getChanged().isShowing()) {  
					if (timer!=null) {  
						timer.stop();  
						timer = null;  
					}  
				}  
			}  
		}); 
	}

	private void ListenTableClick() {
		this.DeviceTableList.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Uses the current selection, not the click point; column 0 fails col>0, so only
				// ProductKey (1) and DeviceName (2) are copied.
				int row=DeviceTableList.getSelectedRow();   //获取行
				int col=DeviceTableList.getSelectedColumn();//获取列		

				if(col>0 && col<3) {
					//"设备名称", "ProductKey", "DeviceName", "上线时间", "状态", "开关", "模拟运行"
					String copy_text = (String) DeviceTableList.getValueAt(row, col);
					staticUtil.CopyContents(copy_text);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// Prints a marker to standard error each time the pointer enters the table;
				// mouseExited prints 1 each time it leaves.
				System.err.println("2");
			}

			@Override
			public void mouseExited(MouseEvent e) {
				System.err.println("1");

			}
		});
	}
}
