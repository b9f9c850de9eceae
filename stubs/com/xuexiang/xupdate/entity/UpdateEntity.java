/* Stand-in for XUpdate's UpdateEntity (XUpdate is not served): what a parser makes of the answer. */
package com.xuexiang.xupdate.entity;

/**
 * Holds only what the dialog needs, whereas XUpdate's entity also carries the size, the MD5 and
 * download settings.
 */
public class UpdateEntity {
    private boolean hasUpdate;
    private boolean force;
    private String versionName;
    private String downloadUrl;
    private String updateContent;

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    /** Nothing here is ignorable; kept for the parser's chain. */
    public UpdateEntity setIsIgnorable(boolean isIgnorable) {
        return this;
    }

    public UpdateEntity setForce(boolean force) {
        this.force = force;
        return this;
    }

    /** The dialog shows the version name; kept for the parser's chain. */
    public UpdateEntity setVersionCode(int versionCode) {
        return this;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isForce() {
        return force;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
