package sdk.core.data.request;

import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Activates SMS alerts for a phone number. The result comes back as request 3 for the primary
 * number and as 7 for the secondary one.
 */
public class ToggleSmsRequest extends EndpointCall {

    /** The phone number. */
    public final String phoneNumber;

    /** 1 for the primary number, 2 for the secondary one. */
    public final int box;


    public ToggleSmsRequest(String phoneNumber, int box) {
        super(box == 2 ? 7 : 3, "activatesms", true);
        this.phoneNumber = phoneNumber;
        this.box = box;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("phonenumber", phoneNumber);
        params.put("box", String.valueOf(box));
    }
}
