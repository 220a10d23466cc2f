package com.jaltero.newcore.c2.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.leancloud.push.AVBroadcastReceiver;

public class CustomReceiver  extends AVBroadcastReceiver {
    private static final String TAG="CustomReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver still handles the intent first; this override only adds a debug log of
        // the action.
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive: "+intent.getAction());
    }
}
