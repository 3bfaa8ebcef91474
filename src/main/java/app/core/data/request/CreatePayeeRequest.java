package app.core.data.request;

import app.core.domain.model.payee.MerchantChoice;
import app.core.domain.model.payee.Payee;
import app.core.domain.model.payee.PayeeStep;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.ArrayList;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the current step of adding a bill pay payee. The result comes back as request 5 with the
 * payee, at its next step, in its extras.
 */
public class CreatePayeeRequest extends EndpointCall {

    /** The payee being added. */
    public final Payee payee;


    public CreatePayeeRequest(Payee payee) {
        this(5, "billpay_createpayee", payee);
    }


    /** Sends the payee as the request and to the endpoint given. */
    protected CreatePayeeRequest(int requestCode, String endpoint, Payee payee) {
        super(requestCode, endpoint, true);
        this.payee = payee;
        errorCode = 104;
    }


    /** Puts the payee's fields. */
    @Override
    protected void put(Map<String, String> params) {
        params.put("name", payee.name);
        params.put("nickname", payee.nickname);
        params.put("accountnumber", payee.accountNumber);
        params.put("address", SessionParams.text(payee.address));
        params.put("zip", payee.zip);
        params.put("phone", payee.phone);
    }


    /** Reads the answer: the payee, at its next step, goes into the extras. */
    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The steps the server asks for; the last is the current one.
            final JSONArray steps = new JSONObject(response.body()).getJSONArray("steps");
            payee.steps = new ArrayList<>();
            for (int i = 0; i < steps.length(); i++) {
                final JSONObject item = steps.getJSONObject(i);
                final PayeeStep step = new PayeeStep();
                step.type = PayeeStep.Type.valueOf(item.getString("type"));
                step.prefilled = item.optBoolean("prefilled");
                step.message = item.optString("message", null);
                final JSONArray choices = item.optJSONArray("choices");
                if (choices != null) {
                    step.choices = new ArrayList<>();
                    for (int j = 0; j < choices.length(); j++) {
                        final MerchantChoice choice = new MerchantChoice();
                        choice.name = choice.label = choices.getJSONObject(j).getString("name");
                        choice.hasFee = choices.getJSONObject(j).optBoolean("hasFee");
                        step.choices.add(choice);
                    }
                }
                payee.steps.add(step);
            }
            payee.currentStep = payee.steps.get(payee.steps.size() - 1);
        }
        response.extras.putSerializable("com.dortevik.intent.extra.PAYEE", payee);
        return response;
    }
}
