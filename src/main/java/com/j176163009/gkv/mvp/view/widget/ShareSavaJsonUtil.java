/*
 * Saves a string as a named file in a hidden .ShareJson/json folder on external storage and reads
 * it back. Both methods use the shared dir field. They print any exception and carry on, so a
 * failed save leaves no file and a failed read returns an empty string.
 */
package com.j176163009.gkv.mvp.view.widget;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**工具类，将分享用的字符串保存到sdcard上的文件中，并读取出来。
 *
 * */
public class ShareSavaJsonUtil {
    public static File dir = new File(
            Environment.getExternalStorageDirectory() + "/.ShareJson/json/");
    /**
     * 将信息保存到sdcard上, 注意需要添加sdcard读写权限
     *
     * @param fileName
     *            生成输出文件名
     * @param val
     *            需要存入的内容
     */
    public static void saveToSDCard(String fileName, String val)  {
        // Nothing is written, and nothing is reported, when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // The result of mkdirs is not checked; a folder that already exists is fine.
                dir.mkdirs();
                File f = new File(dir, fileName);
                OutputStream os = new FileOutputStream(f);
                // Encodes with the platform default charset, the same one bytes.toString uses when
                // reading.
                os.write(val.getBytes());//将文件写入到sd卡上
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 读取sdcard上的文件
     *
     *
     * @param fileName
     *            输入文件名，注意大小写
     *            需要获取的文件fileName
     *@return
     *            返回获取到的文件字符串内容
     */
    public static String readTextFile(String fileName){
        StringBuilder builder = new StringBuilder();
        try {
            File file = new File(dir +"/"+ fileName);
            InputStream in = new FileInputStream(file);
            // 先收集全部字节再解码，避免多字节字符被拆开
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int tempbyte;
            // Reads one byte per call until read returns -1 at the end of the file.
            while ((tempbyte = in.read()) != -1) {
                bytes.write(tempbyte);
            }
            in.close();
            builder.append(bytes.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string when the file is missing or cannot be read, since the builder is
        // filled only after a full read.
        return builder.toString();
    }
}
