/*
 * Builds Sunmi display packets for three cases: a command packet naming the app package, a data
 * packet whose body is the text wrapped as a TEXT Data object and turned into JSON, and a file
 * packet carrying a path.
 */
package com.telderix.hardwarekit.sunmi.dsd;

import com.google.gson.Gson;

import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataPacket;

/**
 * 发往客显的数据包：打开应用、显示文字、发送文件
 */
public class UPacketFactory {
    private static final Gson GSON = new Gson();

    public static DataPacket buildOpenApp(String packageName, ISendCallback callback) {
        // The package name fills both DSData arguments.
        return new DataPacket(DataPacket.CMD, new DSData(packageName, packageName), callback);
    }

    public static DataPacket buildShowText(String packageName, String text, ISendCallback callback) {
        // E.g. text "hi" becomes {"dataModel":"TEXT","data":"hi"}.
        String json = GSON.toJson(new Data(Data.DataModel.TEXT, text));
        return new DataPacket(DataPacket.DATA, new DSData(packageName, json), callback);
    }

    public static DataPacket buildFilePacket(String packageName, String path, ISendCallback callback) {
        return new DataPacket(DataPacket.FILE, new DSData(packageName, path), callback);
    }
}
