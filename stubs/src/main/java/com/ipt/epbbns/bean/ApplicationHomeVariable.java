/*
 * Stand-in for the client tools' ApplicationHomeVariable: the home (organisation, location, user, application) in
 * which another application is opened.
 */
package com.ipt.epbbns.bean;

import com.bririren.framework.ApplicationHome;

public class ApplicationHomeVariable {

    private String homeOrgId;
    private String homeLocId;
    private String homeCharset;
    private String homeUserId;
    private String homeAppCode;

    public ApplicationHomeVariable() {
    }

    public ApplicationHomeVariable(ApplicationHome applicationHome) {
        this.homeOrgId = applicationHome.getOrgId();
        this.homeLocId = applicationHome.getLocId();
        this.homeCharset = applicationHome.getCharset();
        this.homeUserId = applicationHome.getUserId();
        this.homeAppCode = applicationHome.getAppCode();
    }

    public String getHomeOrgId() {
        return homeOrgId;
    }

    public void setHomeOrgId(String homeOrgId) {
        this.homeOrgId = homeOrgId;
    }

    public String getHomeLocId() {
        return homeLocId;
    }

    public void setHomeLocId(String homeLocId) {
        this.homeLocId = homeLocId;
    }

    public String getHomeCharset() {
        return homeCharset;
    }

    public void setHomeCharset(String homeCharset) {
        this.homeCharset = homeCharset;
    }

    public String getHomeUserId() {
        return homeUserId;
    }

    public void setHomeUserId(String homeUserId) {
        this.homeUserId = homeUserId;
    }

    public String getHomeAppCode() {
        return homeAppCode;
    }

    public void setHomeAppCode(String homeAppCode) {
        this.homeAppCode = homeAppCode;
    }
}
