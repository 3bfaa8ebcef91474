package com.dortevik.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private storage for the login credentials of this device.
 */
public class SecureStorage {

    public final SharedPreferences preferences;

    public SecureStorage(Context context) {
        this.preferences = context.getSharedPreferences("secure_storage", Context.MODE_PRIVATE);
    }
}
