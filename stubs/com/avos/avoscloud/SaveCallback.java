// Stand-in for the save callback of the old LeanCloud Android SDK (com.avos.avoscloud, not served; see AVInstallation).
package com.avos.avoscloud;

public abstract class SaveCallback {
    /** e is null when the save succeeded. */
    public abstract void done(AVException e);
}
