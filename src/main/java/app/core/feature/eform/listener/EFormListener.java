package app.core.feature.eform.listener;

/**
 * Listens to an eform dialog. A listener that is a fragment is resumed when the dialog closes; one
 * that also handles the form's buttons implements
 * {@link app.core.feature.eform.action.EFormActionHandler}.
 */
public interface EFormListener {
}
