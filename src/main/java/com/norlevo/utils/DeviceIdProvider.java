package com.norlevo.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's id from the platform, as Utils.getDevicesID does.
 */
public class DeviceIdProvider {

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        // The raw ANDROID_ID is not returned; only its Utils.md5 form leaves this class.
        return Utils.md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
