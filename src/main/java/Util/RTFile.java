package Util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 读写程序目录(user.dir)下的文件
 */
public class RTFile {

    /**
     * 读取JSON文件
     *
     * @param FilePath 文件路径,如 /setting.json
     * @return JSON对象,文件不存在时为null
     */
    public static JsonObject ReadJson(String FilePath) {
        File file = new File(System.getProperty("user.dir"), FilePath);
        if (!file.exists()) {
            return null;
        }
        try {
            return JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException ex) {
            Logger.getLogger(RTFile.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * 写入JSON文件
     *
     * @param FilePath 文件路径,如 /setting.json
     * @param JsonData 要写入的JSON对象
     */
    public static void WriteJson(String FilePath, JsonObject JsonData) {
        File file = new File(System.getProperty("user.dir"), FilePath);
        try {
            Files.writeString(file.toPath(), JsonData.toString(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger.getLogger(RTFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
