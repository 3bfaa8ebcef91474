package app.loans.model;

/**
 * What the send date of a loan transfer settles: closed once the transfer types for the chosen
 * accounts and date came with at least one option.
 */
public class DateInfo {

    public boolean closed;

    public boolean isClosed() {
        return closed;
    }
}
