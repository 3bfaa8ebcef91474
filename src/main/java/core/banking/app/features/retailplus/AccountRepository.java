package core.banking.app.features.retailplus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The small business payment data of the session: the originating ids of each payment method
 * source, and which payment methods the app can send.
 */
public class AccountRepository {

	/** The method types the app can send. */
	public static final List<String> SUPPORTED_TYPES = java.util.Arrays.asList("ACH", "Wire", "I_Wire");

	/** The originating ids by the id of their source. */
	public final Map<String, List<OriginatingAccount>> originIds = new HashMap<>();

	/**
	 * @return the methods of the list that the app can send, in the list's order
	 */
	public List<? extends PaymentMethod> filterPaymentMethods(List<PaymentMethod> eligiblePaymentMethodList) {
		final List<PaymentMethod> result = new ArrayList<>();
		for (PaymentMethod method : eligiblePaymentMethodList) {
			if (SUPPORTED_TYPES.contains(method.getType())) {
				result.add(method);
			}
		}
		return result;
	}

	/**
	 * @return the originating ids of the source (empty when it has none)
	 */
	public List<OriginatingAccount> getOriginIds(String sourceId) {
		final List<OriginatingAccount> ids = originIds.get(sourceId);
		return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
	}
}
