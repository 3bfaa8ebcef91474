package core.app.sami.service;

import app.core.model.response.ImageResponse;
import app.sami.DepositPresenter;
import app.sami.SamiCall;

import java.util.concurrent.Callable;

/**
 * Runs a call on the current thread, for work that is already off the main thread.
 */
public class ServiceRequest implements Callable<ServiceRequest> {

    /** The call to run. */
    public final SamiCall request;

    /** Its response, once run. */
    public ImageResponse response;


    public ServiceRequest(SamiCall request) {
        this.request = request;
    }


    /**
     * Runs the call and keeps its response; a call that throws ends as a failure.
     *
     * @return this request
     */
    @Override
    public ServiceRequest call() {
        response = DepositPresenter.callNow(request);
        return this;
    }


    /** @return whether the call ran and succeeded */
    public boolean isSuccessful() {
        return response != null && response.isSuccess();
    }
}
