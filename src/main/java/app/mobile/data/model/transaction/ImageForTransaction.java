package app.mobile.data.model.transaction;

import java.io.Serializable;

/**
 * ImageForTransaction for AccountDetailsFragment.
 */
public class ImageForTransaction implements Serializable {

	public String base64Data;
}
