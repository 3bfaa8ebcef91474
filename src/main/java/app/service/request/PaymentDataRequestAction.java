/*
 * Parses the "merchantpayments" answer into a PaymentData and puts it into the response extras. It
 * also copies part of that data into the config's shared payment data and repeat settings. The
 * static helpers merchants, merchant and customers do the parsing, and other calls reuse them:
 * MerchantsRequestAction uses the list helpers and PaymentsRequestAction uses merchant for each
 * payment's merchant. Missing lists become empty lists, but a merchant missing its id or name, or
 * a payment type that is not an enum constant, throws and fails the whole read.
 */
package app.service.request;

import app.core.data.model.payment.PaymentType;
import app.core.model.response.ImageResponse;
import app.core.service.request.MerchantLookupRequest;
import app.mobile.core.model.payment.Customer;
import com.dortevik.App;
import lib.mobile.model.data.moxpay.Merchant;
import lib.mobile.model.data.moxpay.PaymentData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the merchant payment data: merchants, payees and totals. The result comes back as request
 * 2, with the data under the extra RALROVEL_DATA_BUNDLE and in the config's merchant payment data,
 * which the merchant list reads.
 */
public class PaymentDataRequestAction extends LoadCall {

    public PaymentDataRequestAction() {
        super(2, "merchantpayments");
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final PaymentData data = new PaymentData();
        data.merchants = merchants(json.optJSONArray("merchants"));
        data.customers = customers(json.optJSONArray("customers"));
        // count becomes 0, and payees and total become null, when the answer leaves them out.
        data.count = json.optInt("count");
        data.payees = json.optString("payees", null);
        data.total = json.optString("total", null);
        data.favoritesEnabled = json.optBoolean("favoritesEnabled");
        data.singleMerchant = json.optBoolean("singleMerchant");

        // Only the merchants, customers and the two flags reach the config; count, payees and
        // total live only in the extra.
        final PaymentData config = App.instance.getConfig().ralroVel.paymentData;
        // The config and the extra's data now point at the same list objects.
        config.merchants = data.merchants;
        config.customers = data.customers;
        config.favoritesEnabled = data.favoritesEnabled;
        config.singleMerchant = data.singleMerchant;
        // The frequencies a payment (a new one or one changed) can repeat at.
        App.instance.getConfig().ralroVel.settings.frequencies = MerchantLookupRequest.frequencies(json.optJSONArray("frequencies"));
        App.instance.getConfig().ralroVel.settings.achFrequencies = MerchantLookupRequest.frequencies(json.optJSONArray("achFrequencies"));
        // recurrenceEnabled is false when absent.
        App.instance.getConfig().ralroVel.settings.recurrenceEnabled = json.optBoolean("recurrenceEnabled");
        response.extras.putSerializable("com.dortevik.intent.extra.RALROVEL_DATA_BUNDLE", data);
    }


    /** @return the merchants of the JSON list, none for null */
    static List<Merchant> merchants(JSONArray list) throws JSONException {
        final List<Merchant> merchants = new ArrayList<>();
        // A null list skips the loop and yields an empty list, and an element that is not an
        // object throws.
        for (int i = 0; list != null && i < list.length(); i++) {
            merchants.add(merchant(list.getJSONObject(i)));
        }
        return merchants;
    }


    /** @return the merchant of the JSON object */
    static Merchant merchant(JSONObject json) throws JSONException {
        final Merchant merchant = new Merchant();
        // The id and name are required; getString throws when either is missing, failing the read
        // for every merchant.
        merchant.id = json.getString("id");
        merchant.name = json.getString("name");
        merchant.description = json.optString("description", null);
        merchant.alias = json.optString("alias", null);
        merchant.imageUrl = json.optString("imageUrl", null);
        merchant.logoUrl = json.optString("logoUrl", null);
        merchant.favorite = json.optBoolean("favorite");
        // isFavorite mirrors favorite, both false when the answer leaves it out.
        merchant.isFavorite = merchant.favorite;
        final JSONArray types = json.optJSONArray("paymentTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            // valueOf needs an exact, case-sensitive constant name and throws
            // IllegalArgumentException for any other string.
            merchant.paymentTypes.add(PaymentType.valueOf(types.getString(i)));
        }
        final JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            merchant.items.add(items.getString(i));
        }
        // details is built only when the key is present; otherwise the merchant's details field is
        // left untouched.
        if (json.has("details")) {
            merchant.details = new Merchant.Details();
            merchant.details.content = json.getString("details");
        }
        return merchant;
    }


    /** @return the customers of the JSON list, none for null */
    static List<Customer> customers(JSONArray list) throws JSONException {
        final List<Customer> customers = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            final JSONObject json = list.getJSONObject(i);
            final Customer customer = new Customer();
            customer.firstName = json.optString("firstName", null);
            customer.lastName = json.optString("lastName", null);
            customer.email = json.optString("email", null);
            customer.phone = json.optString("phone", null);
            customer.company = json.optString("company", null);
            // subtitle mirrors company, so a customer without a company has a null subtitle.
            customer.subtitle = customer.company;
            customer.address = json.optString("address", null);
            customers.add(customer);
        }
        return customers;
    }
}
