package com.telderix.hardwarekit.sunmi.dsd;

/**
 * 客显收到的数据：类型与内容（TEXT 时 data 为 WebJsonData 的 JSON）
 */
public class Data {

    public enum DataModel {
        TEXT, FILE, FILES
    }

    public DataModel dataModel;
    public String data;

    public Data(DataModel dataModel, String data) {
        this.dataModel = dataModel;
        this.data = data;
    }
}
