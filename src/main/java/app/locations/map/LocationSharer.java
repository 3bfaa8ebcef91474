/*
 * Shares one location as plain text through the system chooser: the name, the position, then each
 * section's optional title followed by its label and value lines.
 */
package app.locations.map;

import android.content.Context;
import android.content.Intent;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.model.locations.LocationDetail;
import app.model.locations.LocationItem;
import app.model.locations.LocationSection;

/**
 * Android OS delegate that shares LocationItem objects as plain text
 */
public class LocationSharer
{
	/**
	 * The context used to start the chooser activity.
	 */
	public final Context context;

	public LocationSharer(Context context)
	{
		this.context = context;
	}

	public void shareLocation(LocationItem model)
	{
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		StringBuilder message = new StringBuilder();

		//Building name
		message.append(model.name).append('\n').append(model.position.toString()).append('\n');

		//Building details info
		for (LocationSection section : model.sections)
		{
			// A section without a title adds only its detail lines.
			if(section.title != null)
			{
				message.append(section.title).append(':').append('\n');
			}
			for(LocationDetail detail : section.details)
			{
				message.append(detail.getLabel())
						.append(": ")
						.append(detail.getValue().equals("null")? "" : detail.getValue()).append('\n');
			}
		}

		intent.putExtra(Intent.EXTRA_TEXT, message.toString());

		context.startActivity(Intent.createChooser(intent, AppStrings.instance.getString(R.string.alias_app_chooser_intent_txt)));
	}
}
