package com.dorvero.server;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GcmBroadcastReceiver extends GCMBroadcastReceiver {
	// Gives name of service to use when notification is received.
    @Override
	protected String getGCMIntentServiceClassName(Context context) {
        // Must match the fully qualified service name declared in the manifest.
        return "com.dorvero.server.PCGcmIntentService";
    }

}
