/*
 * Drives one serial port through the gnu.io serial library for a subclass that displays text and
 * receives open and close notices. OpenPort opens the named port at the given baud rate with 8
 * data bits, 1 stop bit and no parity, keeps the port's streams, registers the event listener and
 * sets RunStatus. Incoming data is read as ASCII and passed to ShowMsgToMainArea. SendData writes
 * either ASCII bytes or hex converted by ByteUtil, depending on SetMsgType. ScanComList refills a
 * static list that all instances share.
 */
package ElmeVel;

import Util.ByteUtil;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SerialPortUtil {

    /**
     * Static, so every instance and every ScanComList call share and overwrite this one list.
     */
    public static ArrayList<String> comList = new ArrayList<>();

    private SerialPort serialPort;
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * SetMsgType stores only ASCII or HEX, and any other value leaves this field unchanged.
     */
    private String MsgType = "ASCII";

    private boolean RunStatus = false;

    public void Close() {
        //关闭输出流、输入流和串口
        this.RunStatus = false;
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }

            if (serialPort != null) {
                serialPort.close();
            }

        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
        this.ShowMsgToMainArea("串口"+ "已经关闭.\n");
        
        this.CloseNotice();
    }

    /**
     * 扫描获得的可用的端口列表
     *
     * @return 可用的串口名称列表
     */
    public ArrayList<String> ScanComList() {
        Enumeration en = CommPortIdentifier.getPortIdentifiers();

        // The list is refilled in place, so a reference returned by an earlier scan also sees the
        // new contents.
        comList.clear();
        while (en.hasMoreElements()) {
            CommPortIdentifier portId = (CommPortIdentifier) en.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                String comname = portId.getName();
                // Keeps only names containing /tty, such as /dev/ttyUSB0. Port names without that
                // part are dropped.
                if (comname.contains("/tty")) {
                    comList.add(portId.getName());
                }

            }
        }
        return comList;

    }

    /**
     * 以指定波特率打开串口
     *
     * @param portname 串口名称
     * @param boteNum 波特率
     */
    public void OpenPort(String portname, String boteNum) {

        try {
            //获取指定端口名的通讯端口

            CommPortIdentifier commport = CommPortIdentifier.getPortIdentifier(portname);

            //打开端口
            serialPort = (SerialPort) commport.open(portname + boteNum, 2000);

            // RTS and DTR are raised before the line parameters are applied.
            serialPort.setRTS(true);
            serialPort.setDTR(true);
            serialPort.setSerialPortParams(Integer.parseInt(boteNum), SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                    SerialPort.PARITY_NONE);
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();

            // Set only after both streams are obtained. An exception above leaves it false and
            // skips the listener and RunNotice.
            RunStatus = true;

            //添加监听器
            this.Addlistener();

            this.ShowMsgToMainArea("设备" + portname + " 波特率" + boteNum + "已经连接.\n");

            this.RunNotice();

        } catch (NoSuchPortException ex) {
            this.ShowMsgToMainArea("没有检测到串口,错误的串口号.\n");
            System.err.println(ex.getLocalizedMessage());

        } catch (PortInUseException ex) {
            this.ShowMsgToMainArea("串口已经被占用.\n");
            Logger.getLogger(SerialPortUtil.class.getName()).log(Level.SEVERE, null, ex);

        } catch (UnsupportedCommOperationException ex) {
            this.ShowMsgToMainArea("不受支持的串口参数\n");
            Logger.getLogger(SerialPortUtil.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SerialPortUtil.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * 添加串口的数据到来监听器
     */
    public void Addlistener() {

        try {
            //创建监听端口
            serialPort.addEventListener((SerialPortEvent spe) -> {
                // Only break-interrupt and data-available events produce output. These are also
                // the only two kinds enabled below, and the other cases are ignored.
                switch (spe.getEventType()) {

                    case SerialPortEvent.BI:
                        this.ShowMsgToMainArea("与串口设备通讯中断\n");
                        break;
                    case SerialPortEvent.DATA_AVAILABLE:

                        // Reads whatever is available at that moment, so one message from the
                        // device may arrive split across several events.
                        String read_string = readTextData();
                        this.ShowMsgToMainArea(read_string);
                        break;
                    case SerialPortEvent.OE:
                    case SerialPortEvent.FE:
                    case SerialPortEvent.PE:
                    case SerialPortEvent.CD:
                    case SerialPortEvent.CTS:
                    case SerialPortEvent.DSR:
                    case SerialPortEvent.RI:
                    case SerialPortEvent.OUTPUT_BUFFER_EMPTY:

                        break;

                    default:
                        break;
                }
            });
            // Without these notifyOn calls the listener would receive no data or break events.
            serialPort.notifyOnDataAvailable(true);
            serialPort.notifyOnBreakInterrupt(true);
        } catch (TooManyListenersException ex) {
            Logger.getLogger(SerialPortUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 获得数据返回
     *
     * @return 返回读取到的字节数组
     */
    public byte[] readByteData() {
        //可用的数据数量!
        try {
            // available() returns the byte count that can be read without blocking, and the buffer
            // is sized to it. A count of 0 yields an empty array.
            int i = inputStream.available();
            if (i < 0) {
                return new byte[0];
            }

            byte[] readBuffer = new byte[i];
            inputStream.read(readBuffer);
            return readBuffer;
        } catch (IOException ex) {
            Logger.getLogger(SerialPortUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * 读取ACSII码字符串
     *
     * @return 读取到的字符串
     */
    public String readTextData() {
        byte[] bytes = readByteData();

        // Bytes above 127 are not ASCII and decode to the Unicode replacement character.
        return new String(bytes, StandardCharsets.US_ASCII);

    }

    /**
     * 向serialPort端口发送数据,编码格式可变!
     *
     * @param datasString 要发送的数据内容,也有可能是需要转换的16进制数据.
     */
    public void SendData(String datasString) {

        byte[] send_byte = null;

        switch (this.MsgType) {
            case "ASCII":
                // Characters outside ASCII are encoded as ? by getBytes with US_ASCII.
                send_byte = datasString.getBytes(StandardCharsets.US_ASCII);

                break;
            case "HEX":
                // In HEX mode the conversion from text to bytes is left entirely to
                // ByteUtil.hexStr2Byte.
                send_byte = ByteUtil.hexStr2Byte(datasString);
                break;
        }

        try {
            outputStream.write(send_byte);
            //如果有不能发送的数据,那就强制发送
            outputStream.flush();
            this.ShowMsgToMainArea("消息发送完毕!\n");
        } catch (IOException ex) {
            Logger.getLogger(SerialPortUtil.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * 设置消息格式
     *
     * @param TypeString "ASCII"或"HEX"
     */
    public void SetMsgType(String TypeString) {

        // Values other than ASCII and HEX leave MsgType as it was.
        switch (TypeString) {
            case "ASCII":
                this.MsgType = TypeString;
                break;
            case "HEX":
                this.MsgType = TypeString;
                break;
        }
        this.ShowMsgToMainArea("数据格式以改变为:" + TypeString + "\n");
    }

    /**
     * 检测是否已经开启
     *
     * @return 是否已经开启
     */
    public boolean IsRunStart() {
        // Reflects only a successful OpenPort and a later Close, not whether the device is still
        // attached.
        return this.RunStatus;
    }

    /**
     * 显示消息到主窗口
     *
     * @param msg 要显示的消息
     */
    public abstract void ShowMsgToMainArea(String msg);

    public abstract void RunNotice();

    public abstract void CloseNotice();

}
