package shared.app.model.core.transaction;

import java.io.Serializable;

/**
 * ImageForTransaction for NorviNoActivity.
 */
public class ImageForTransaction implements Serializable {

	public String encodedImage;
}
