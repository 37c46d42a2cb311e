// Stand-in for the EPB shell's com.bririren.framework.ApplicationHome (framework jar not available):
// holds the application code and the user's organisation, location and id.
package com.bririren.framework;

public class ApplicationHome {

    private final String appCode;
    private final String language;
    private final String orgId;
    private final String locId;
    private final String userId;

    public ApplicationHome(String appCode, String language, String orgId, String locId, String userId) {
        this.appCode = appCode;
        this.language = language;
        this.orgId = orgId;
        this.locId = locId;
        this.userId = userId;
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
}
