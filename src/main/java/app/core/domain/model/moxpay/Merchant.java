package app.core.domain.model.moxpay;

import java.io.Serializable;

/**
 * Merchant for RalroVelCreateRdc, RalroVelCreateUserInfo.
 */
public class Merchant implements Serializable {

	public String name;

	public String description;

	public String imageUrl;

	public boolean favorite;
}
