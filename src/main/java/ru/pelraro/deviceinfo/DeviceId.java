package ru.pelraro.deviceinfo;

import android.content.Context;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device id that UdidSetup keeps under "udid_pref", sent to the server only as its SHA-256
 * hash in lower-case hex.
 */
public class DeviceId {

    public String getDeviceId(Context context) {
        String udid = PreferenceManager.getDefaultSharedPreferences(context).getString("udid_pref", "");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(udid.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
