/*
 * Stand-in for the client framework's ApplicationHome: who is signed in, where, and in which application.
 */
package com.bririren.framework;

public class ApplicationHome {

    private final String appCode;
    private final String orgId;
    private final String locId;
    private final String userId;
    private final String charset;

    public ApplicationHome(String appCode, String orgId, String locId, String userId, String charset) {
        this.appCode = appCode;
        this.orgId = orgId;
        this.locId = locId;
        this.userId = userId;
        this.charset = charset;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getLocId() {
        return locId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCharset() {
        return charset;
    }
}
