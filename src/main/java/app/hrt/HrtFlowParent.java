package app.hrt;

import app.hrt.entry.FormPageFragment;

/**
 * Implemented by the fragment that hosts the pages of an HRT form flow; every page reports to it
 * when it comes back on screen.
 */
public interface HrtFlowParent {

	<T> void onPageResumed(FormPageFragment<T> page);
}
