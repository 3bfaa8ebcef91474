package core.mobile.service.request;

import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Sends this device's details and checks whether its session can go on. The result comes back as
 * request 99903.
 */
public class DeviceInfoRequest extends EndpointCall {

    /** The device's details. */
    public final Map<String, String> deviceInfo;


    public DeviceInfoRequest(Map<String, String> deviceInfo) {
        super(99903, "deviceinfo", false);
        this.deviceInfo = deviceInfo;
        errorCode = 101;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.putAll(deviceInfo);
    }
}
