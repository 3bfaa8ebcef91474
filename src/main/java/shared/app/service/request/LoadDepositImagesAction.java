/*
 * Requests a deposit's check images through the shared id call, sending the deposit id under
 * "depositid". On success it parses the body's "images" array into DepositImage objects and stores
 * the list in the response extras. A response that is not a success is returned unchanged, with no
 * list added.
 */
package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.mobile.util.format.DateFormatter;
import app.service.request.IdCall;
import data.model.deposits.DepositImage;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the check images of a deposit. The result comes back as request 1 with them under
 * "extra_deposit_images_list".
 */
public class LoadDepositImagesAction extends IdCall {

    /** The deposit. */
    public final String depositId;


    public LoadDepositImagesAction(String depositId) {
        // Request id 1 is the code the screen receives this result under; errorCode is assigned
        // after the super call.
        super(1, "depositimages", "depositid", depositId, false);
        this.depositId = depositId;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONArray items = new JSONObject(response.body()).optJSONArray("images");
            final ArrayList<DepositImage> images = new ArrayList<>();

            // A missing "images" key gives null, and the null check in the loop condition turns
            // that into an empty list instead of an exception. Absent fields inside an item become
            // null rather than failing.
            for (int i = 0; items != null && i < items.length(); ++i) {
                final JSONObject item = items.getJSONObject(i);
                final DepositImage image = new DepositImage();

                image.id = item.optString("id", null);
                image.type = item.optString("type", null);
                image.checkNumber = item.optString("checkNumber", null);
                image.routingNumber = item.optString("routingNumber", null);
                image.accountNumber = item.optString("accountNumber", null);
                image.amount = item.optString("amount", null);
                image.date = DateFormatter.formatDate(item.optString("date", null));
                images.add(image);
            }
            response.extras.putSerializable("extra_deposit_images_list", images);
        }
        return response;
    }
}
