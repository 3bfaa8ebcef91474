package app.ui.theme;

import nudge.push.NudgeManager;

public class NudgeStatusListener implements NudgeManager.StatusListener
{
	public String label = "EltenixNudgeStatusListener";

	@Override
	public void onStatusChanged(Boolean isActive, String reason)
	{
		// The status text is built but not used any further.
		String status = (isActive.booleanValue() ? "Active - " : "Inactive - ") + reason;
	}
}
