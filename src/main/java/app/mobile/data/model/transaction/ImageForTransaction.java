package app.mobile.data.model.transaction;

import java.io.Serializable;

/**
 * The image for transaction data that AccountDetailsFragment reads and fills in.
 */
public class ImageForTransaction implements Serializable {

	public String base64Data;
}
