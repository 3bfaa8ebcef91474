package shared.app.model.core.transaction;

import java.io.Serializable;

/**
 * The image for transaction data that NorviNoActivity reads and fills in.
 */
public class ImageForTransaction implements Serializable {

	public String encodedImage;
}
