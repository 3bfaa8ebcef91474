// Stand-in for the Talratia (TAS) device-risk SDK's risk engine: the risk items it gathers from the device.
package com.talratia.tas;

import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gathers the risk items from what the device shows of itself (its build and files): a su binary or a
 * test-keys build (rooted), an emulator's build, an Android release below 8 (outdated) and the malware
 * found (the stand-in knows no malicious apps, so none). A value is 0 (no risk) or 100 (risk).
 */
final class DeviceRisk {

    private DeviceRisk() {
    }

    /** @return the risk items, each calculated at the time given */
    static List<TAS_DRA_ITEM_INFO> gather(Date when) {
        final List<TAS_DRA_ITEM_INFO> items = new ArrayList<>();
        final TAS_DRA_ITEM_INFO malware = item(items, "malware.any", false, "none", "", when);
        malware.itemObject.properties.put("detected_info", new ArrayList<TAS_OBJECT>());

        String su = null;
        for (String path : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"}) {
            su = su == null && new File(path).exists() ? path : su;
        }
        final boolean testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
        item(items, "os.rooted", su != null || testKeys, su != null ? "su" : testKeys ? "test-keys" : "none",
                su != null ? su : "tags=" + Build.TAGS, when);

        final String fingerprint = String.valueOf(Build.FINGERPRINT);
        final boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || String.valueOf(Build.PRODUCT).contains("sdk");
        item(items, "os.emulator", emulator, emulator ? "emulator" : "device", "fingerprint=" + fingerprint, when);

        final boolean outdated = Build.VERSION.SDK_INT < 26;
        item(items, "os.outdated", outdated, outdated ? "outdated" : "current", "api=" + Build.VERSION.SDK_INT, when);
        return items;
    }

    private static TAS_DRA_ITEM_INFO item(List<TAS_DRA_ITEM_INFO> items, String name, boolean risk, String tag,
            String data, Date when) {
        final TAS_DRA_ITEM_INFO item = new TAS_DRA_ITEM_INFO();
        item.itemName = name;
        item.itemValue = risk ? 100 : 0;
        item.itemValueTag = tag;
        item.additionalData = data;
        item.lastCalculated = when;
        item.itemObject = new TAS_OBJECT();
        items.add(item);
        return item;
    }

    /** Copies an item into the caller's record. */
    static void copy(TAS_DRA_ITEM_INFO from, TAS_DRA_ITEM_INFO into) {
        into.itemName = from.itemName;
        into.itemValue = from.itemValue;
        into.itemValueTag = from.itemValueTag;
        into.additionalData = from.additionalData;
        into.lastCalculated = from.lastCalculated;
        into.itemObject = from.itemObject;
    }

    /** @return the device key: the first 32 hex digits of the SHA-256 of the device's build identity */
    static String deviceKey() {
        try {
            final byte[] hash = MessageDigest.getInstance("SHA-256").digest((Build.MANUFACTURER + "|" + Build.MODEL + "|"
                    + Build.BOARD + "|" + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8));
            final StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(String.format("%02x", hash[i]));
            }
            return key.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
