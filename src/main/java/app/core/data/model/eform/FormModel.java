package app.core.data.model.eform;

import java.io.Serializable;

import java.util.List;

/**
 * The form model data that EFormDialogFragment reads and fills in.
 */
public class FormModel implements Serializable {

	public boolean cancelable;

	public int frameStyle;

	public int version;

	public java.util.List<app.core.model.data.eform.EFormQuestion> questions;

	public String title;

	public String titleImageUrl;

	public String subtitle;

	public java.util.List<app.core.data.model.eform.FormButton> buttons;
}
