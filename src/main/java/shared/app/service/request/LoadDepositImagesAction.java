package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import data.model.deposits.DepositImage;

import java.util.ArrayList;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the check images of a deposit. The result comes back as request 1 with them under
 * "extra_deposit_images_list".
 */
public class LoadDepositImagesAction extends SamiCall<ImageResponse> {

    /** The deposit. */
    public final String depositId;


    public LoadDepositImagesAction(String depositId) {
        super(1);
        this.depositId = depositId;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("depositid", depositId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("depositimages", params), false);

        if (response.isSuccess()) {
            final JSONArray items = new JSONObject(response.body()).optJSONArray("images");
            final ArrayList<DepositImage> images = new ArrayList<>();

            for (int i = 0; items != null && i < items.length(); ++i) {
                final JSONObject item = items.getJSONObject(i);
                final DepositImage image = new DepositImage();

                image.id = item.optString("id", null);
                image.type = item.optString("type", null);
                image.checkNumber = item.optString("checkNumber", null);
                image.routingNumber = item.optString("routingNumber", null);
                image.accountNumber = item.optString("accountNumber", null);
                image.amount = item.optString("amount", null);
                images.add(image);
            }
            response.extras.putSerializable("extra_deposit_images_list", images);
        }
        return SessionParams.withText(response);
    }
}
