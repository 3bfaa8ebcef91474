package sdk.core.data.request;

import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Saves the phone number of an SMS alert box, which deactivates it until verified again. The
 * result comes back as request 8 for the primary number and as 9 for the secondary one.
 */
public class SaveSmsNumberRequest extends EndpointCall {

    /** 1 for the primary number, 2 for the secondary one. */
    public final Integer box;

    /** The phone number. */
    public final String phoneNumber;


    public SaveSmsNumberRequest(Integer box, String phoneNumber) {
        this(box == 2 ? 9 : 8, "savesmsnumber", box, phoneNumber);
    }


    /** Sends the box and number as the request and to the endpoint given. */
    protected SaveSmsNumberRequest(int requestCode, String endpoint, Integer box, String phoneNumber) {
        super(requestCode, endpoint, true);
        this.box = box;
        this.phoneNumber = phoneNumber;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("box", String.valueOf(box));
        params.put("phonenumber", phoneNumber);
    }
}
