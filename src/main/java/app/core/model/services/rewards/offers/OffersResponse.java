package app.core.model.services.rewards.offers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of Buzz Points offers as the server sent it; travels in a result's extras.
 */
public class OffersResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The offers, in the server's order. */
    public List<Offer> offers = new ArrayList<>();


    public List<Offer> getOffers() {
        return offers;
    }
}
