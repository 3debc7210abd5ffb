/*
 * Builds the JSON strings that bridge handlers pass back to page callbacks, using one shared Gson
 * instance held by a lazily created singleton. Success replies carry status 1 and a data field
 * that is always a string, so structured payloads are encoded twice. Error replies carry status -1
 * and a nested object holding the error code and message. For an ErrorCode, the message is looked
 * up in ErrorCodeGenerator rather than taken from the constant itself.
 */
package com.telderix.ares.biz.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 功能详细描述：H5给前端回调的一些公用的方法调用
 */
public class CallBackResponseGenerator {

    private static volatile CallBackResponseGenerator sInstance;

    private final int SUCCESS = 1;
    private final int ERROR = -1;

    private Gson mGson = new Gson();

    /**
     * Double-checked locking on the class; the volatile field lets threads that skip the lock see
     * only a fully constructed instance.
     */
    public static CallBackResponseGenerator getInstance() {
        if (sInstance == null) {
            synchronized (CallBackResponseGenerator.class) {
                if (sInstance == null) {
                    sInstance = new CallBackResponseGenerator();
                }
            }
        }
        return sInstance;
    }

    /**
     * The string is stored as given, not parsed, so a JSON argument appears escaped inside data.
     */
    public String getSuccess(String data) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(SUCCESS);
        responseBean.setData(data);
        return mGson.toJson(responseBean);
    }

    /**
     * The object is encoded to JSON first and that text becomes data; for example, an object with
     * field uuid "ab" gives data "{\"uuid\":\"ab\"}" inside the outer object. If encoding throws,
     * toString() is used instead. A null argument leaves data null, which Gson omits by default.
     */
    public String getSuccessClass(Object data) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(SUCCESS);
        if (data != null) {
            try {
                responseBean.setData(mGson.toJson(data));
            } catch (Exception e) {
                responseBean.setData(data.toString());
            }
        }
        return mGson.toJson(responseBean);
    }

    public String getSuccessEmpty() {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(SUCCESS);
        // data is the two-character string "{}", not an empty JSON object.
        responseBean.setData("{}");
        return mGson.toJson(responseBean);
    }

    public String getError(int errorCode, String errorMessage) {
        ResponseErrBean responseErrBean = new ResponseErrBean();
        responseErrBean.setStatus(ERROR);
        responseErrBean.setData(responseErrBean.new ErrData(errorCode, errorMessage));
        return mGson.toJson(responseErrBean);
    }

    /**
     * Only the code is read from errorCode; a code not registered in ErrorCodeGenerator gets the
     * default error message.
     */
    public String getError(ErrorCode errorCode) {
        ResponseErrBean responseErrBean = new ResponseErrBean();
        responseErrBean.setStatus(ERROR);
        responseErrBean.setData(responseErrBean.new ErrData(errorCode.getCode(),
                ErrorCodeGenerator.getInstance().getErrorMessage(errorCode.getCode())));
        return mGson.toJson(responseErrBean);
    }


    private class ResponseErrBean implements Serializable {
        private ErrData data;

        /**
         * 是否成功标识码
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ErrData getData() {
            return data;
        }

        public void setData(ErrData data) {
            this.data = data;
        }

        /**
         * Gson writes the fields, so the keys are errorCode and message whatever the
         * getCode/setCode accessor names say.
         */
        class ErrData implements Serializable {

            /**
             * 错误码
             */
            private int errorCode;

            /**
             * 错误原因
             */
            private String message;

            public ErrData(int errorCode, String message) {
                this.errorCode = errorCode;
                this.message = message;
            }

            public int getCode() {
                return errorCode;
            }

            public void setCode(int errorCode) {
                this.errorCode = errorCode;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }

    /**
     * 成功采用的Data格式
     */
    private class ResponseBean implements Serializable {

        /**
         * json字符串
         */
        private String data;

        /**
         * 是否成功标识码
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
