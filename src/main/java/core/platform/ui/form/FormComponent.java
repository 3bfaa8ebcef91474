package core.platform.ui.form;

/**
 * A form row whose label and payload can be set from outside.
 */
public interface FormComponent<T> {

    void setCustomLabel(String customLabel);

    void setPayload(T payload);
}
