/*
 * Stand-in for the client framework's EpbSharedObjects: the site and user of the session, set at sign-in.
 */
package com.ipt.epbfrw;

public final class EpbSharedObjects {

    private static int siteNum;
    private static String userId;

    private EpbSharedObjects() {
    }

    public static int getSiteNum() {
        return siteNum;
    }

    public static void setSiteNum(int siteNum) {
        EpbSharedObjects.siteNum = siteNum;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        EpbSharedObjects.userId = userId;
    }
}
