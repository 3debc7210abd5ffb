/*
 * Request carrying crash details: the crash text plus uri, version, platform, source, scheme, app
 * name and app version. All eight fields are Strings stored unchanged by their setters, and any
 * field whose setter is never called stays null.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class DingSendRequest extends BaseRequest {
    private String crashInfo;
    private String uri;
    private String version;
    private String platform;
    private String source;
    private String scheme;
    private String appName;
    private String appVersion;

    public void setCrashInfo(String crashInfo) {
        this.crashInfo = crashInfo;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
