/*
 * Pairs an int result code with a ResultData payload. It is Parcelable, so it can be written into
 * a Parcel and rebuilt from one.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收款应用的结果：结果码（6000 为成功）与结果数据
 */
public class NLResult implements Parcelable {
    private int resultCode;
    private ResultData data;

    public NLResult(int resultCode, ResultData data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so reordering either side
     * corrupts the result. ResultData's class loader is needed to rebuild the nested parcelable.
     */
    protected NLResult(Parcel in) {
        resultCode = in.readInt();
        data = in.readParcelable(ResultData.class.getClassLoader());
    }

    public int getResultCode() {
        return resultCode;
    }

    public ResultData getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // A null data is written as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR so Android can rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<NLResult> CREATOR = new Creator<NLResult>() {
        @Override
        public NLResult createFromParcel(Parcel in) {
            return new NLResult(in);
        }

        @Override
        public NLResult[] newArray(int size) {
            return new NLResult[size];
        }
    };
}
