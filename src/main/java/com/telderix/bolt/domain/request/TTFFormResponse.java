/*
 * Response type whose payload wraps one version String, read through TTFData.getVersion.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseResponse;

public class TTFFormResponse extends BaseResponse<TTFFormResponse.TTFData> {

    public static class TTFData {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
