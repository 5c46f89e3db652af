/*
 * Calls the cloud IoT management API through one IAcsClient built from the access key in
 * staticSetting, sending each request as a POST CommonRequest against API version 2018-01-20.
 * GetProList fills staticSetting.ProListJSON keyed by ProductKey and, when asked, runs
 * GetAPIDeviceList for each product that has devices. GetAPIDeviceList pages through QueryDevice
 * and fills staticSetting.DeviceListJSON keyed by IotId. The remaining methods register products
 * or devices, invoke a named device action, or send a Base64 rrpc command, and most of them judge
 * success with ScanIsNotError. Exceptions are printed rather than thrown.
 */
package ElmeVel;

import com.aliyuncs.CommonRequest;
import com.aliyuncs.CommonResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;

import lorriza.staticSetting;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceUtil {

    /**
     * Every request in this class goes to this host, built as iot.<segment>.aliyuncs.com from
     * staticSetting.
     */
    public String UseFullDomain = "iot." + staticSetting.AliUseDomainString + ".aliyuncs.com";

    public IAcsClient AliClient;

    public DeviceUtil() {
        // The credentials and the cn-shanghai profile region are read once here. Reassigning the
        // staticSetting keys later does not reach AliClient.
        DefaultProfile profile = DefaultProfile.getProfile("cn-shanghai", staticSetting.AccessKeyID, staticSetting.AccessSecret);
        AliClient = new DefaultAcsClient(profile);

    }

    /**
     * 获取产品列表
     *
     * @param GetDListBool 是否同时获取产品下的设备列表
     *
     */
    public void GetProList(boolean GetDListBool) {
        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain(UseFullDomain);
        request.setVersion("2018-01-20");
        request.setAction("QueryProductList");
        request.putQueryParameter("RegionId", "cn-shanghai");
        // One call asks for page 1 with up to 200 entries, so products beyond the first 200 are
        // not read.
        request.putQueryParameter("CurrentPage", "1");
        request.putQueryParameter("PageSize", "200");
        try {
            CommonResponse response = AliClient.getCommonResponse(request);
            JSONObject back_json_data = new JSONObject(response.getData());
            // A response without Success replaces ProListJSON with an empty object and drops any
            // products collected earlier. A Success of false returns and leaves the map as it was.
            if(!back_json_data.has("Success")){
                staticSetting.ProListJSON=new JSONObject();
                System.err.println("没有获得Success数据");
                return;
            }
            boolean get_status = back_json_data.getBoolean("Success");
            if (!get_status) {
                return;
            }
            JSONArray data_list_array = back_json_data.getJSONObject("Data").getJSONObject("List").
                    getJSONArray("ProductInfo");
            for (int i = 0; i < data_list_array.length(); i++) {
                JSONObject OneRows = (JSONObject) data_list_array.get(i);

                // The map is not cleared first. A repeated call overwrites products that have the
                // same key and keeps products that are no longer returned.
                staticSetting.ProListJSON.put(OneRows.getString("ProductKey"), OneRows);

                //如果允许抓取设备树并且产品下面的设备数量不等于0
                if (GetDListBool && OneRows.getInt("DeviceCount") > 0) {
                    // Each product's devices are fetched inside this loop with a full paging run,
                    // so a long product list means many sequential API calls.
                    GetAPIDeviceList(OneRows.getString("ProductKey"));
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        } catch (ClientException e) {
            e.printStackTrace();
        }
        request = null;

    }

    /**
     * 从阿里云的API获得设备列表
     *
     * @param productKey 产品代码
     *
     */
    public void GetAPIDeviceList(String productKey) {
        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain(UseFullDomain);
        request.setVersion("2018-01-20");
        request.setAction("QueryDevice");
        request.putQueryParameter("RegionId", "cn-shanghai");
        request.putQueryParameter("ProductKey", productKey);
        //设备按页返回,逐页获取
        int PageCount = 1;
        for (int CurrentPage = 1; CurrentPage <= PageCount; CurrentPage++) {
            // The same request object is reused on each pass. CurrentPage is set again while the
            // region and product key stay the same.
            request.putQueryParameter("CurrentPage", String.valueOf(CurrentPage));
            try {
                CommonResponse response = AliClient.getCommonResponse(request);
                JSONObject back_json_data = new JSONObject(response.getData());
                if(!back_json_data.has("Success")){
                    // As in GetProList, a missing Success empties DeviceListJSON, discarding
                    // devices already gathered from other products and earlier pages.
                    staticSetting.DeviceListJSON = new JSONObject();
                    System.err.println("没有获得Success数据");
                    return;
                }
                boolean get_status = back_json_data.getBoolean("Success");
                if (!get_status) {
                    System.err.println("获取结果不是success");
                    return;
                }
                PageCount = back_json_data.getInt("PageCount");
                JSONArray data_list_array = back_json_data.getJSONObject("Data")
                        .getJSONArray("DeviceInfo");

                for (int i = 0; i < data_list_array.length(); i++) {
                    JSONObject OneRows = (JSONObject) data_list_array.get(i);
                    // A device without a Nickname takes its DeviceName instead, so every stored
                    // row has a Nickname key.
                    if(!OneRows.has("Nickname")){
                        OneRows.put("Nickname", OneRows.getString("DeviceName"));
                    }
                
                    // Rows from all products share this one map, keyed by IotId.
                    staticSetting.DeviceListJSON.put(OneRows.getString("IotId"), OneRows);
                }

            } catch (ServerException e) {

                // An exception skips only this page. The loop then continues with the PageCount
                // read most recently.
                e.printStackTrace();
            } catch (ClientException e) {
                e.printStackTrace();
            }
        }
        request = null;
    }

    /**
     * 对设备调用指定的接口,如更新或删除设备
     *
     * @param ProductKey 产品的代码
     * @param DeviceName 设备名称
     * @param NewStatusString 要调用的接口名称
     */
    public void SetDeviceUseStatus(String ProductKey, String DeviceName, String NewStatusString) {
        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain(UseFullDomain);
        request.setVersion("2018-01-20");
        // The caller's string becomes the API action name itself. The response is discarded, so a
        // rejected call leaves no trace beyond a printed exception.
        request.setAction(NewStatusString);
        request.putQueryParameter("RegionId", "cn-shanghai");
        request.putQueryParameter("ProductKey", ProductKey);
        request.putQueryParameter("DeviceName", DeviceName);
        try {
            AliClient.getCommonResponse(request);
        } catch (ServerException e) {
            e.printStackTrace();
        } catch (ClientException e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加产品,其余都采用默认信息
     *
     * @param NodeType 设备类型
     * @param ProName 产品名称
     * @param Description 产品描述
     * @return 是否成功
     */
    public boolean AddPro(String NodeType, String ProName, String Description) {
        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain(UseFullDomain);
        request.setVersion("2018-01-20");
        request.setAction("CreateProduct");
        // This call and the two write calls below send region cn-hangzhou, while the listing calls
        // send cn-shanghai. All of them use the same domain and client.
        request.putQueryParameter("RegionId", "cn-hangzhou");
        request.putQueryParameter("NodeType", NodeType);
        request.putQueryParameter("ProductName", ProName);
        request.putQueryParameter("DataFormat", "1");
        request.putQueryParameter("Description", Description);
        request.putQueryParameter("AliyunCommodityCode", "iothub_senior");
        try {
            CommonResponse response = AliClient.getCommonResponse(request);

            // Success is decided from the raw response text, not from parsed JSON.
            return this.ScanIsNotError(response.getData());

        } catch (ServerException e) {
            e.printStackTrace();
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加设备
     *
     * @param ProductKey 产品的代码
     * @param DeviceName 设备名称
     * @param Nickname 昵称
     * @return 是否成功
     */
    public boolean AddDevice(String ProductKey, String DeviceName, String Nickname) {
        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain(UseFullDomain);
        request.setVersion("2018-01-20");
        request.setAction("RegisterDevice");

        request.putQueryParameter("RegionId", "cn-hangzhou");
        //这是必要参数
        request.putQueryParameter("ProductKey", ProductKey);
        request.putQueryParameter("DeviceName", DeviceName);
        request.putQueryParameter("Nickname", Nickname);
        try {
            CommonResponse response = AliClient.getCommonResponse(request);

            return this.ScanIsNotError(response.getData());

        } catch (ServerException e) {
            e.printStackTrace();
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求发送JSON命令消息到终端,命令以Base64编码发送
     *
     * @param ProductKey 产品的代码
     * @param DeviceName 设备名称
     * @param MsgJSONObject 命令内容
     * @return 是否成功
     */
    public boolean SendServiceMsgToClient(String ProductKey, String DeviceName, JSONObject MsgJSONObject) {

        // getBytes uses the platform default charset before Base64. For example, {"a":1} becomes
        // eyJhIjoxfQ==.
        byte[] send_byte = MsgJSONObject.toString().getBytes();
        Base64.Encoder bas = Base64.getEncoder();
        String send_string = bas.encodeToString(send_byte);

        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain(UseFullDomain);
        request.setVersion("2018-01-20");
        request.setAction("RRpc");

        request.putQueryParameter("RegionId", "cn-hangzhou");
        //这是必要参数
        request.putQueryParameter("DeviceName", DeviceName);
        // Bounds how long the rrpc call waits for the device. On the device side, ClientMqttUtil
        // answers on its rrpc response topic.
        request.putQueryParameter("Timeout", "1000");
        request.putQueryParameter("RequestBase64Byte", send_string);
        request.putQueryParameter("ProductKey", ProductKey);
        try {
            CommonResponse response = AliClient.getCommonResponse(request);

            // True reflects only the API's own success markers as checked by ScanIsNotError. The
            // device's reply content is not read.
            return this.ScanIsNotError(response.getData());

        } catch (ServerException e) {
            e.printStackTrace();
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 扫描返回结果是否正确
     *
     * @param back_datastring 接口返回的数据
     * @return 是否正确
     */
    private boolean ScanIsNotError(String back_datastring) {
        // Uses a substring search on the raw JSON text. An empty Code value or a true Success,
        // each preceded by a comma, counts as success. For example,
        // {"RequestId":"x","Success":true} passes.
        if (back_datastring.contains(",\"Code\":\"\"") || back_datastring.contains(",\"Success\":true")) {
            return true;
        } else {
            // The whole failing response is printed so that its error code and message are
            // visible.
            System.err.println(back_datastring);
            return false;
        }
    }

}
