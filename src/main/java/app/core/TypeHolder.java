package app.core;

import java.io.Serializable;

/**
 * Feature state kept by the config (e.g. the customer to customer state), with the flags every
 * feature state shares.
 */
public class TypeHolder implements Serializable {

    /** Set when the user's deposits changed, so deposit lists reload. */
    public boolean depositsChanged;
}
