package lorriza;

import Util.RTFile;

import com.google.gson.JsonObject;

import java.util.logging.Handler;

import org.json.JSONObject;

public class staticSetting {
    
    public static String AppNameString="LorriZa(绿龟) 物联网助手";//App名字
    public static String SettingFilePath="/"+"setting.json";
    public static String AccessKeyID="";
    public static String AccessSecret="";
    public static String AliUseDomainString="cn-shanghai";
    
    public static JSONObject AliDmainList=new JSONObject()
            .put("cn-hangzhou", "华东 1 (杭州)")
            .put("cn-shanghai", "华东 2 (上海)")
            .put("cn-qingdao", "华北 1 (青岛)")
            .put("cn-beijing", "华北 2 (北京)")
            .put("cn-zhangjiakou", "华北 3 (张家口)")
            .put("cn-huhehaote", "华北 5 (呼和浩特)")
            .put("cn-wulanchabu", "华北 6 (乌兰察布)")
            .put("cn-shenzhen", "华南 1 (深圳)")
            .put("cn-heyuan", "华南 2 (河源)")
            .put("cn-chengdu", "西南 1 (成都)");
    
    public static JSONObject ProListJSON=new JSONObject();
    public static JSONObject DeviceListJSON=new JSONObject();
    
    public static Handler WuLianHandel;
    
    public static void GetAccessSetting(){//获取Setting.Json数据
        JsonObject JsonData= RTFile.ReadJson(SettingFilePath);
        if(JsonData!=null){
            AccessKeyID=JsonData.get("accessKeyID").getAsString();
            AccessSecret=JsonData.get("accessSecret").getAsString();
            AliUseDomainString=JsonData.get("UseAliDoMain").getAsString();
        }
    }
}
