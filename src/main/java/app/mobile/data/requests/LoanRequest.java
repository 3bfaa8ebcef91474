package app.mobile.data.requests;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.loans.model.LoanFormData;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the codes of the transfer types allowed between the two accounts of a loan transfer on
 * its send date. The result comes back as request 8.
 */
public class LoanRequest extends SamiCall<LoanRequest.TransferTypes> {

    /** The answer: the codes of the allowed transfer types, empty on failure. */
    public static class TransferTypes extends ImageResponse {

        /** The codes of the allowed transfer types. */
        public final List<String> typeCodes = new ArrayList<>();


        public TransferTypes(Map<String, String> fields) {
            super(fields, false);
        }
    }


    /** The transfer's accounts and send date. */
    public final LoanFormData formData;


    public LoanRequest(LoanFormData formData) {
        super(8);
        this.formData = formData;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public TransferTypes buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("fromaccount", SessionParams.text(formData.fromAccount.accountId));
        params.put("toaccount", SessionParams.text(formData.toAccount.accountId));
        params.put("senddate", SessionParams.text(formData.sendDate));

        final TransferTypes response = new TransferTypes(ServerCall.request("loantransfertypes", params));

        if (response.isSuccess()) {
            final JSONArray codes = new JSONObject(response.body()).optJSONArray("typeCodes");

            for (int i = 0; codes != null && i < codes.length(); ++i) {
                response.typeCodes.add(codes.getString(i));
            }
        }

        return response;
    }
}
