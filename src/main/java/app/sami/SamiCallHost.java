package app.sami;

/**
 * The activity hosting a dialog's {@link DepositPresenter}; see {@link SamiHost}.
 */
public interface SamiCallHost extends SamiHost {
}
