package app.banking.data;

/**
 * Feature settings of the user's app, sent by the server and changed by the settings screens.
 */
public class AppSettings {

    /** Person to person payment settings; type "1" picks payees from a list. */
    public static class PersonToPerson {
        public String type = "";
    }

    public boolean fingerprintEnabled;
    public boolean pinLoginEnabled;
    public boolean pinSessionAvailable;
    public String dorvoNorPrimaryAccount;
    public String dorvoNorSecondaryAccount;
    public final PersonToPerson personToPerson = new PersonToPerson();
}
