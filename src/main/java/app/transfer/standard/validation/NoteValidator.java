package app.transfer.standard.validation;

import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

import app.ledger.scheduled.query.ScheduleSummary;
import app.calronex.rows.FormField;
import app.mobile.util.format.DateFormatter;

import java.util.Date;

public class NoteValidator extends FormField.Validator
{
	/// Activity
	public final TransferCreateActivity activity;
	/// Limits for the note length
	public final ScheduleSummary limits;


	public NoteValidator(TransferCreateActivity activity, ScheduleSummary limits)
	{
		this.activity = activity;
		this.limits = limits;
	}


	@Override
	public boolean validate(Object value)
	{
		String note = (String) value;
		// Both halves must hold for true. The type field is read only when the date is today. A
		// maxIndex of 0 or less disables the length check; maxIndex 140 flags a 141-character
		// note.
		return (!DateFormatter.isSameDay(activity.dateField.getValue(), new Date())
				|| !activity.typeField.getValue().type.noteRequired
				|| (note != null && !note.trim().isEmpty()))
				&& (note == null || note.trim().isEmpty()
					|| (limits.maxIndex > 0 && note.length() > limits.maxIndex));
	}
}
