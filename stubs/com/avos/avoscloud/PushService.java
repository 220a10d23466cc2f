// Stand-in for the push service of the old LeanCloud Android SDK (com.avos.avoscloud, not served; a sign-in/push
// service that is not rebuilt). Only the members the project calls. Subscribing records the channel for this process;
// the pushes themselves come from LeanCloud's servers, which are not here (they arrive as broadcasts with the extra
// "com.avos.avoscloud.Data", e.g. com.minovia.ncversion.UpdateNotify).
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushService {
    private static final Set<String> channels = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.add(channel);
    }

    public static void unsubscribe(Context context, String channel) {
        channels.remove(channel);
    }
}
