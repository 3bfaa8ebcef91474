package app.core.model.data.eform;

import java.io.Serializable;

/**
 * EFormQuestion for BaseEFormFragment, CheckBoxQuestionFragment, DatePickerQuestionFragment.
 */
public class EFormQuestion implements Serializable {

	private String key;

	private boolean hidden;

	private String id;

	private boolean calculated;

	private boolean editable;

	private String rule;

	private String text;

	private String checkedLabel;

	private String uncheckedLabel;

	private String questionText;

	private String values;

	private String selectedValue;

	private String actionImage;

	private boolean enabled;

	private boolean password;

	private String hint;

	private String checkedIcon;

	private String uncheckedIcon;

	private String image;

	public Object getType() {
		return null;
	}

	public String getKey() {
		return key;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getId() {
		return id;
	}

	public boolean isCalculated() {
		return calculated;
	}

	public boolean isEditable() {
		return editable;
	}

	public Object getAnswers() {
		return null;
	}

	public String getRule() {
		return rule;
	}

	public String getText() {
		return text;
	}

	public String getCheckedLabel() {
		return checkedLabel;
	}

	public String getUncheckedLabel() {
		return uncheckedLabel;
	}

	public String getQuestionText() {
		return questionText;
	}

	public String getValues() {
		return values;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public String getActionImage() {
		return actionImage;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isPassword() {
		return password;
	}

	public String getHint() {
		return hint;
	}

	public String getCheckedIcon() {
		return checkedIcon;
	}

	public String getUncheckedIcon() {
		return uncheckedIcon;
	}

	public String getImage() {
		return image;
	}

	public static class EFormQuestionType {
	}
}
