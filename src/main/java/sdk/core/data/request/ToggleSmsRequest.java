package sdk.core.data.request;

/**
 * Activates SMS alerts for a phone number. The result comes back as request 3 for the primary
 * number and as 7 for the secondary one.
 */
public class ToggleSmsRequest extends SaveSmsNumberRequest {

    public ToggleSmsRequest(String phoneNumber, int box) {
        super(box == 2 ? 7 : 3, "activatesms", box, phoneNumber);
    }
}
