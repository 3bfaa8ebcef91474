/*
 * Serializable holder of payment calendar data, extending the platform calendar info type: date
 * bounds for ACH, reversal, wire and recurrence, weekend skip flags, blocked dates, and cutoff
 * time settings with their messages. Fields are public and set directly, and only the max wire
 * date has a getter.
 */
package core.banking.app.features.payments;

import java.io.Serializable;

import java.util.Date;
import java.util.List;

/**
 * The calendar info data that FenbeRiaCreatePayment reads and fills in.
 */
public class CalendarInfo extends platform.core.domain.model.calendar.CalendarInfo implements Serializable {

	public java.util.Date currentDate;

	public java.util.Date achEffectiveDate;

	public java.util.Date reversalAchEffectiveDate;

	public java.util.Date achEffectiveDateAfterCurrent;

	public java.util.Date minWireDate;

	public java.util.Date minDomesticWireDate;

	public java.util.Date reversalAchEffectiveDateAfterCurrent;

	public java.util.Date reversalMaxWireDate;

	public boolean skipSaturday;

	public boolean skipSunday;

	public java.util.List<java.util.Date> blockedDates;

	public String cutoffTimeZone;

	public String cutoffTime;

	public String sameDayMessage;

	public String cutoffMessage;

	public java.util.Date recurrenceMinDate;

	public Date maxWireDate;

	/**
	 * Returns the field itself, so it is null when no max wire date was set.
	 */
	public Date getMaxWireDate() {
		return maxWireDate;
	}
}
