package data.error;

/**
 * A service call that failed on the server side.
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
