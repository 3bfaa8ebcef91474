package telvilia.rewards.list;

/**
 * A rewards screen that can be told the location event to load rewards for.
 */
public interface RewardsView {

    /** Sends the location for the given event (for example "ALL"). */
    void submitLocation(String event);
}
