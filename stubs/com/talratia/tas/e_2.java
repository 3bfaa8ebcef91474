// Stand-in for the Talratia (TAS) device-risk SDK's native API (the Tas* functions), under its shrunk name.
package com.talratia.tas;

import java.util.Date;

/**
 * The SDK calls, taking handles (TAS_OBJECT.a(), TAS_*_REF.a()) as the native API does. This stand-in
 * gathers no device data: background operations finish at once, risk assessments hold no risk items and
 * the "malware.any" item reads 0, and handles are looked up in the Handles table.
 */
public final class e_2 {

    static final int OK = 0;
    static final int ERR_BAD_HANDLE = -2;

    private static Date lastCalculated = new Date();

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

    /** TasStartBackgroundOps. */
    public static int c() {
        return OK;
    }

    /** TasWaitForBackgroundOps(timeoutMs): nothing runs in the background here. */
    public static int a(int timeoutMs) {
        return OK;
    }

    /** TasDraRecalcRiskAssessment(flags). */
    public static int b(int flags) {
        synchronized (e_2.class) {
            lastCalculated = new Date();
        }
        return OK;
    }

    /** TasDraGetRiskAssessment(ref): a new, empty assessment into the ref. */
    public static int a(long refHandle) {
        Object ref = lookup(refHandle);
        if (!(ref instanceof TAS_OBJECT_REF)) {
            return ERR_BAD_HANDLE;
        }
        ((TAS_OBJECT_REF) ref).value = new TAS_OBJECT();
        return OK;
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

    /** TasDraGetRiskItemCount(assessment, countRef): no risk items. */
    public static int a(long assessment, long countRef) {
        Object ref = lookup(countRef);
        if (!(lookup(assessment) instanceof TAS_OBJECT) || !(ref instanceof TAS_INT_REF)) {
            return ERR_BAD_HANDLE;
        }
        ((TAS_INT_REF) ref).value = 0;
        return OK;
    }

    /** TasDraGetRiskAssessmentItemByName(assessment, name, size, info): the item with value 0 (no risk). */
    public static int a(long assessment, String name, int size, TAS_DRA_ITEM_INFO info) {
        if (!(lookup(assessment) instanceof TAS_OBJECT)) {
            return ERR_BAD_HANDLE;
        }
        info.itemName = name;
        info.itemValue = 0;
        info.itemValueTag = "";
        info.additionalData = "";
        info.itemObject = new TAS_OBJECT();
        synchronized (e_2.class) {
            info.lastCalculated = lastCalculated;
        }
        return OK;
    }

    /** TasObGetCollectionObjectPropertyItemCount(object, property, countRef): empty collections. */
    public static int a(long object, String property, long countRef) {
        Object ref = lookup(countRef);
        if (!(lookup(object) instanceof TAS_OBJECT) || !(ref instanceof TAS_INT_REF)) {
            return ERR_BAD_HANDLE;
        }
        ((TAS_INT_REF) ref).value = 0;
        return OK;
    }

    /** TasObGetCollectionObjectPropertyItem(object, property, index, objectRef): collections are empty. */
    public static int a(long object, String property, int index, long objectRef) {
        return ERR_BAD_HANDLE;
    }

    /** TasObRelease(object): drops the handle; 0 is accepted and ignored. */
    public static int d(long object) {
        Handles.release(object);
        return OK;
    }

    /** TasGetDeviceKey(keyRef, lengthRef): the stand-in has no device key, so the key is empty. */
    public static int getDeviceKey(TAS_STRING_REF key, TAS_LONG_REF length) {
        if (length == null) {
            return ERR_BAD_HANDLE;
        }
        if (key != null) {
            key.value = "";
        }
        length.value = 0;
        return OK;
    }

    /** TasAtoGetCommunicationPayload(session, buffer, lengthRef): the payload is empty (no risk data). */
    public static int getCommunicationPayload(TAS_OBJECT session, byte[] buffer, TAS_LONG_REF length) {
        if (session == null || length == null) {
            return ERR_BAD_HANDLE;
        }
        length.value = 0;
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

    /** TasDraGetRiskAssessmentItemByIndex(assessment, index, info): assessments hold no items. */
    public static int getRiskItemByIndex(TAS_OBJECT assessment, int index, TAS_DRA_ITEM_INFO info) {
        return ERR_BAD_HANDLE;
    }
}
