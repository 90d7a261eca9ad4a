package brasalia.voicechanger.splashexit.model;

/**
 * One app of the exit screen's list: its name and the link that opens it.
 */
public class AppList {
    private String appName, appUrl;

    public AppList(String appName, String appUrl) {
        this.appName = appName;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
