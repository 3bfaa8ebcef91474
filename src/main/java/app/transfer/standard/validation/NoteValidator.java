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
		final boolean empty = note == null || note.trim().isEmpty();
		// Refused: no note when the kind of transfer needs one and the date is today (the type
		// field is read only then), or a note over the limit. A maxIndex of 0 or less disables the
		// length check; maxIndex 140 flags a 141-character note.
		return (empty && DateFormatter.isSameDay(activity.dateField.getValue(), new Date())
				&& activity.typeField.getValue() != null && activity.typeField.getValue().type.noteRequired)
				|| (!empty && limits.maxIndex > 0 && note.length() > limits.maxIndex);
	}
}
