package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tells whether this device is one of the test devices that skip the banner ads. A device's
 * fingerprint is the MD5 of its ANDROID_ID in upper-case hex.
 */
public class AHardwareFingerprint {
    /**
     * Fingerprints of the test devices. None is listed.
     */
    static final String[] WHITE_LIST = {};

    Context m_context;

    public AHardwareFingerprint(Context context) {
        m_context = context;
    }

    String get_fingerprint() {
        String strAndroidId = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (strAndroidId == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(strAndroidId.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public boolean check_white_list() {
        String strFingerprint = get_fingerprint();
        for (String str : WHITE_LIST) {
            if (str.equals(strFingerprint)) return true;
        }
        return false;
    }
}
