package com.quameno.ocking.utils.eventbus;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quameno.ocking.MyApplication;

/**
 * App-wide events: an event is a local broadcast whose action is the event tag and whose extras
 * are the event's data, so any part of the app can listen with a LocalBroadcastManager receiver.
 */
public class BaseEventManager {

    public static void post(Bundle data, String tag) {
        Intent intent = new Intent(tag);
        if (data != null) {
            intent.putExtras(data);
        }
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }
}
