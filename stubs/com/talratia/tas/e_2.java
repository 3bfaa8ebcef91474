// Stand-in for the Talratia (TAS) device-risk SDK's native API (the Tas* functions), under its shrunk name.
package com.talratia.tas;

import java.util.Date;

/**
 * The SDK calls, taking handles (TAS_OBJECT.a(), TAS_*_REF.a()) as the native API does. Background
 * operations finish at once; a risk assessment holds the risk items {@link DeviceRisk} gathered at the
 * last (re)calculation; handles are looked up in the Handles table.
 */
public final class e_2 {

    static final int OK = 0;
    static final int ERR_BAD_HANDLE = -2;
    static final int ERR_NOT_FOUND = -3;
    static final int ERR_BUFFER_TOO_SMALL = -4;

    private static java.util.List<TAS_DRA_ITEM_INFO> items;

    private static Object lookup(long handle) {
        return Handles.get(handle);
    }

    /** TasGetCurrentVersion: fills the version record. */
    public static int g(int size, TAS_VERSION_INFO info) {
        info.major = 1;
        info.minor = 0;
        info.build = 0;
        info.apiLevel = 1;
        info.confVer = 0;
        info.confLastUpdated = new Date(0);
        return OK;
    }

    /** TasStartBackgroundOps: the risk items are gathered at once. */
    public static int c() {
        return b(0);
    }

    /** TasWaitForBackgroundOps(timeoutMs): nothing runs in the background here. */
    public static int a(int timeoutMs) {
        return OK;
    }

    /** TasDraRecalcRiskAssessment(flags): gathers the risk items anew. */
    public static int b(int flags) {
        synchronized (e_2.class) {
            items = DeviceRisk.gather(new Date());
        }
        return OK;
    }

    /** TasDraGetRiskAssessment(ref): a new assessment of the latest risk items into the ref (gathered first if none are). */
    public static int a(long refHandle) {
        Object ref = lookup(refHandle);
        if (!(ref instanceof TAS_OBJECT_REF)) {
            return ERR_BAD_HANDLE;
        }
        TAS_OBJECT assessment = new TAS_OBJECT();
        synchronized (e_2.class) {
            if (items == null) {
                b(0);
            }
            assessment.properties.put("items", items);
        }
        ((TAS_OBJECT_REF) ref).value = assessment;
        return OK;
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<TAS_DRA_ITEM_INFO> itemsOf(Object assessment) {
        return assessment instanceof TAS_OBJECT ? (java.util.List<TAS_DRA_ITEM_INFO>) ((TAS_OBJECT) assessment).properties.get("items") : null;
    }

    /**
     * Given a ref handle, TasAtoCreateSession(ref, apiId): a new session into the ref. Given an object
     * handle, TasAtoSetUserId(session, basicInfo).
     */
    public static int a(long handle, String value) {
        Object target = lookup(handle);
        if (target instanceof TAS_OBJECT_REF) {
            TAS_OBJECT session = new TAS_OBJECT();
            session.properties.put("api_id", value);
            ((TAS_OBJECT_REF) target).value = session;
            return OK;
        }
        if (target instanceof TAS_OBJECT) {
            ((TAS_OBJECT) target).properties.put("basic_info", value);
            return OK;
        }
        return ERR_BAD_HANDLE;
    }

    /** TasDraGetRiskItemCount(assessment, countRef): the number of risk items. */
    public static int a(long assessment, long countRef) {
        Object ref = lookup(countRef);
        java.util.List<TAS_DRA_ITEM_INFO> held = itemsOf(lookup(assessment));
        if (held == null || !(ref instanceof TAS_INT_REF)) {
            return ERR_BAD_HANDLE;
        }
        ((TAS_INT_REF) ref).value = held.size();
        return OK;
    }

    /** TasDraGetRiskAssessmentItemByName(assessment, name, size, info): the item of that name. */
    public static int a(long assessment, String name, int size, TAS_DRA_ITEM_INFO info) {
        java.util.List<TAS_DRA_ITEM_INFO> held = itemsOf(lookup(assessment));
        if (held == null) {
            return ERR_BAD_HANDLE;
        }
        for (TAS_DRA_ITEM_INFO item : held) {
            if (item.itemName.equals(name)) {
                DeviceRisk.copy(item, info);
                return OK;
            }
        }
        return ERR_NOT_FOUND;
    }

    /** TasObGetCollectionObjectPropertyItemCount(object, property, countRef): the size of the object's collection. */
    public static int a(long object, String property, long countRef) {
        Object target = lookup(object);
        Object ref = lookup(countRef);
        if (!(target instanceof TAS_OBJECT) || !(ref instanceof TAS_INT_REF)) {
            return ERR_BAD_HANDLE;
        }
        Object collection = ((TAS_OBJECT) target).properties.get(property);
        ((TAS_INT_REF) ref).value = collection instanceof java.util.List ? ((java.util.List<?>) collection).size() : 0;
        return OK;
    }

    /** TasObGetCollectionObjectPropertyItem(object, property, index, objectRef): the collection's object at the index. */
    public static int a(long object, String property, int index, long objectRef) {
        Object target = lookup(object);
        Object ref = lookup(objectRef);
        Object collection = target instanceof TAS_OBJECT ? ((TAS_OBJECT) target).properties.get(property) : null;
        if (!(collection instanceof java.util.List) || !(ref instanceof TAS_OBJECT_REF)) {
            return ERR_BAD_HANDLE;
        }
        java.util.List<?> list = (java.util.List<?>) collection;
        if (index < 0 || index >= list.size()) {
            return ERR_NOT_FOUND;
        }
        ((TAS_OBJECT_REF) ref).value = (TAS_OBJECT) list.get(index);
        return OK;
    }

    /** TasObRelease(object): drops the handle; 0 is accepted and ignored. */
    public static int d(long object) {
        Handles.release(object);
        return OK;
    }

    /** TasGetDeviceKey(keyRef, lengthRef): the key's length, and with a key ref the key itself. */
    public static int getDeviceKey(TAS_STRING_REF key, TAS_LONG_REF length) {
        if (length == null) {
            return ERR_BAD_HANDLE;
        }
        String deviceKey = DeviceRisk.deviceKey();
        if (key != null) {
            key.value = deviceKey;
        }
        length.value = deviceKey.length();
        return OK;
    }

    /**
     * TasAtoGetCommunicationPayload(session, buffer, lengthRef): the payload's length, and with a buffer
     * the payload: the session's API id and user id, the device key and the latest risk items, as JSON.
     */
    public static int getCommunicationPayload(TAS_OBJECT session, byte[] buffer, TAS_LONG_REF length) {
        if (session == null || length == null) {
            return ERR_BAD_HANDLE;
        }
        byte[] payload;
        try {
            org.json.JSONObject risk = new org.json.JSONObject();
            TAS_OBJECT_REF assessment = new TAS_OBJECT_REF();
            a(assessment.a());
            for (TAS_DRA_ITEM_INFO item : itemsOf(assessment.value)) {
                risk.put(item.itemName, item.itemValue);
            }
            releaseRiskAssessment(assessment.value);
            payload = new org.json.JSONObject().put("api_id", session.properties.get("api_id"))
                    .put("user_id", session.properties.get("basic_info")).put("device_key", DeviceRisk.deviceKey())
                    .put("risk", risk).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        if (buffer != null) {
            if (buffer.length < payload.length) {
                return ERR_BUFFER_TOO_SMALL;
            }
            System.arraycopy(payload, 0, buffer, 0, payload.length);
        }
        length.value = payload.length;
        return OK;
    }

    /** TasObGetScalarStringProperty(object, property, valueRef). */
    public static int getScalarStringProperty(TAS_OBJECT object, String property, TAS_STRING_REF value) {
        if (object == null || value == null) {
            return ERR_BAD_HANDLE;
        }
        Object found = object.properties.get(property);
        value.value = found == null ? null : found.toString();
        return OK;
    }

    /** TasDraReleaseRiskAssessment(assessment). */
    public static int releaseRiskAssessment(TAS_OBJECT assessment) {
        if (assessment == null) {
            return ERR_BAD_HANDLE;
        }
        return d(assessment.a());
    }

    /** TasDraGetRiskAssessmentItemByIndex(assessment, index, info): the item at the index. */
    public static int getRiskItemByIndex(TAS_OBJECT assessment, int index, TAS_DRA_ITEM_INFO info) {
        java.util.List<TAS_DRA_ITEM_INFO> held = itemsOf(assessment);
        if (held == null) {
            return ERR_BAD_HANDLE;
        }
        if (index < 0 || index >= held.size()) {
            return ERR_NOT_FOUND;
        }
        DeviceRisk.copy(held.get(index), info);
        return OK;
    }
}
