/*
 * Maps integer error codes to message text in a SparseArray filled in the constructor, and returns
 * the DEFAULT_ERROR message for any code not registered; only PARAM_ERROR is registered now.
 */
package com.telderix.ares.biz.bean;

import android.util.SparseArray;

/**
 * 功能详细描述：错误码的生成器
 */
public class ErrorCodeGenerator {

    private static ErrorCodeGenerator sInstance;

    private static String defaultMsg = ErrorCode.DEFAULT_ERROR.getMessage();
    private SparseArray<String> codes;

    public ErrorCodeGenerator() {
        codes = new SparseArray<String>();
        codes.put(ErrorCode.PARAM_ERROR.getCode(), ErrorCode.PARAM_ERROR.getMessage());
        //可以继续增加错误码
    }

    public static ErrorCodeGenerator getInstance() {
        if (sInstance == null) {
            synchronized (ErrorCodeGenerator.class) {
                if (sInstance == null) {
                    sInstance = new ErrorCodeGenerator();
                }
            }
        }
        return sInstance;
    }

    public String getErrorMessage(int code) {
        // The second argument is what SparseArray returns when the key is absent.
        String msg = codes.get(code, defaultMsg);
        return msg;
    }
}
