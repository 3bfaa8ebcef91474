package app.c2c.validation;

import com.dortevik.app.c2c.activity.CustomerToCustomerCreatePayment;

import app.bank.data.model.c2c.Payee;
import app.core.common.transform.Transformer;
import core.client.model.entity.c2c.C2cPayee;

/**
 * Transforms a {@link Payee} object to just the ID of the payee.
 */
public class PayeeIdConverter extends Transformer {
    /**
     * The argument is not used; the conversion needs only the value passed to transform.
     */
    public PayeeIdConverter(CustomerToCustomerCreatePayment payment) {

    }

    /**
     * Converts the payee to its ID.
     *
     * @param value The payee to be transformed.
     * @return The ID of the payee, or null when there is no payee.
     */
    @Override
    public Object transform(final Object value) {
        C2cPayee payee = (C2cPayee) value;
        // Null maps to null, so an empty selection passes on no ID.
        return payee == null ? null : payee.getId();
    }

}
