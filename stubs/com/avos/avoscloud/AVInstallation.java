// Stand-in for the installation record of the old LeanCloud Android SDK (com.avos.avoscloud, not served; a push
// service that is not rebuilt). Only the members the project calls. The record lives in this process;
// saving it to LeanCloud's servers, which are not here, completes at once without an error.
package com.avos.avoscloud;

public class AVInstallation {
    private static AVInstallation current;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * This stub calls done at once on the caller's thread, while LeanCloud calls it after the
     * server replies.
     */
    public void saveInBackground(SaveCallback callback) {
        if (callback != null) {
            callback.done(null);
        }
    }
}
