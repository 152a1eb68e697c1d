/*
 * Holds a Boolean newVersion flag plus filename and appDes strings. The flag is a wrapper that
 * starts null, so testing it directly before setNewVersion runs throws NullPointerException.
 */
package ltd.scmyway.yzpt.bean;

public class VersionResult {
    private Boolean newVersion;
    private String filename;
    private String appDes;

    public Boolean getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(Boolean newVersion) {
        this.newVersion = newVersion;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAppDes() {
        return appDes;
    }

    public void setAppDes(String appDes) {
        this.appDes = appDes;
    }
}
