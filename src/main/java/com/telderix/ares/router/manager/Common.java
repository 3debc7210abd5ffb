/*
 * Performs a blocking HTTP GET and returns the whole response body as a string. It returns the
 * word "fail" for any status other than 200, and "error" when any exception is thrown. Callers
 * such as the route download task compare the result against those two words.
 */
package com.telderix.ares.router.manager;

import com.telderix.ares.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Common {


    public static String requestGetJson(String url) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();

            // Connect and read each wait up to 15 000 ms, so a stalled server makes the call
            // return "error" after at most that long per phase.
            conn.setConnectTimeout(15 * 1000);

            conn.setReadTimeout(15 * 1000);

            //设置请求方式
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.setDoInput(true);

            conn.setUseCaches(false);

            conn.connect();

            //获取响应结果
            int respondCode = conn.getResponseCode();

            L.d("respondCode=" + respondCode);

            L.d("type=" + conn.getContentType());

            L.d("encoding=" + conn.getContentEncoding());

            L.d("length=" + conn.getContentLength());

            if (respondCode == 200) {

                inputStream = conn.getInputStream();

                outputStream = new ByteArrayOutputStream();//内存流

                byte[] buff = new byte[1024];//定义缓冲区大小

                int len = 0;

                // The body is copied in 1024-byte chunks until read returns -1, so the whole
                // response is held in memory before it is decoded.
                while ((len = inputStream.read(buff)) != -1) {

                    outputStream.write(buff, 0, len);//写入内存

                }

                inputStream.close();

                outputStream.close();

                // Bytes are decoded with the platform default charset, since none is passed.
                return new String(outputStream.toByteArray());//返回结果数据
            }
            return "fail";

        } catch (Exception e) {

            return "error";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    L.e("error");
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


}
