package app.core.model.data.eform;

import java.io.Serializable;

/**
 * One question of an e-form: its kind, texts, answer options and the answers given.
 */
public class EFormQuestion implements Serializable {

	public EFormQuestionType type;
	private final java.util.List<Object> answers = new java.util.ArrayList<>();

	public String key;

	public boolean hidden;

	public String id;

	public boolean calculated;

	public boolean editable;

	public String rule;

	public String text;

	public String checkedLabel;

	public String uncheckedLabel;

	public String questionText;

	public java.util.List<String> values;

	public String selectedValue;

	public String actionImage;

	public boolean enabled;

	public boolean password;

	public String hint;

	public String checkedIcon;

	public String uncheckedIcon;

	public String image;

	public EFormQuestionType getType() {
		return type;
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

	/** @return the answers given so far: Calendar, Boolean, String or image values */
	public java.util.List<Object> getAnswers() {
		return answers;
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

	public java.util.List<String> getValues() {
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

	/**
	 * The kinds of question. The form dialog picks the question's screen by ordinal, so the
	 * order must stay: 1 date, 4 check box, 5-6 images, 7 and 13 choice lists, 8 web page,
	 * 9 HTML, 12 PDF417 scan; all others are text fields.
	 */
	public enum EFormQuestionType {
		STRING, DATE, INTEGER, DECIMAL, CHECKBOX, IMAGE, SIGNATURE, SELECT, URL, HTML, STRINGAREA, PDF,
		PDF417, MULTISELECT
	}
}
