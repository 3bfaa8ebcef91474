package app.service.request;

/**
 * Starts the onboarding of a new user. The result comes back as request 4375.
 */
public class OnboardingRequest extends NewAccountRequest {

    public OnboardingRequest() {
        super("onboarding");
    }
}
