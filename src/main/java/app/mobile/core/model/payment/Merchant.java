package app.mobile.core.model.payment;

import java.io.Serializable;

/**
 * Merchant for PayeeWithImageAdapter, PayeeWithImageFilter, TransferFilter.
 */
public class Merchant implements Serializable {

	public String name;

	public String alias;

	public String logoUrl;

	public boolean favorite;

	public String id;
}
