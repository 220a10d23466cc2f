// Stand-in for the push receiver of the LeanCloud Android push SDK (cn.leancloud realtime/push for Android, not
// served; a push service that is not rebuilt). On a device this receiver keeps LeanCloud's push connection alive when
// the system wakes it (boot, network change, user present); that service and its servers are not here, so it only
// receives the broadcast. Subclasses (com.jaltero.newcore.c2.push.CustomReceiver) add their own handling.
package cn.leancloud.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AVBroadcastReceiver extends BroadcastReceiver {
    /**
     * Empty here; LeanCloud's receiver starts its push service on these broadcasts.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
