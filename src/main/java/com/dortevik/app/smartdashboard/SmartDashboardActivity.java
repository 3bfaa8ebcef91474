/*
 * Shows the widgets of one dashboard section in a vertical RecyclerView. onCreateContent looks up
 * the section by the title passed in the intent extra, sets the toolbar title, and wires the list,
 * adapter and item animator. It then replaces the adapter's items with the section's widgets,
 * sending removal and insertion notifications so the animator can run.
 */
package com.dortevik.app.smartdashboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.data.model.dashboard.DashboardSection;
import app.core.data.model.dashboard.SectionStore;
import app.core.data.model.dashboard.WidgetModel;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.BaseActivity;
import app.core.ui.dashboard.adapter.WidgetAdapter;
import app.core.widget.animation.WidgetItemAnimator;

import java.util.List;

/**
 * Activity used to create smart dashboard made up of widgets for a section
 */
public class SmartDashboardActivity extends BaseActivity
{

	public RecyclerView widgetList;
	public WidgetAdapter adapter;
	public DashboardSection section;

	@Override public void onCreateContent(final Bundle srd)
	{
		final SectionStore sectionStoreData = App.instance.getConfig().dashboard.store;
		final Intent i = getIntent();
		String sectionTitle = i.getStringExtra("com.dortevik.extra.SECTION");
		// The extra must name a key present in sections, because the section is dereferenced right
		// after this lookup.
		section = sectionStoreData.sections.get(sectionTitle);

		setContentView(R.layout.smart_dashboard_activity);
		Analytics.setupToolbar(this, section.title);

		widgetList = (RecyclerView) findViewById(R.id.widget_list);
		adapter = new WidgetAdapter(this);
		// Fixed size lets RecyclerView skip re-measuring itself when items change.
		widgetList.setHasFixedSize(true);
		widgetList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		widgetList.setItemAnimator(new WidgetItemAnimator());
		widgetList.setAdapter(adapter);

		// replace the adapter's widgets, notifying removal and insertion
		final List<WidgetModel> widgets = section.widgets;
		// The list is replaced when its contents differ from the section's widgets, and also
		// whenever the section has no widgets.
		if (!adapter.items.equals(widgets) || widgets.isEmpty())
		{
			final int size = adapter.items.size();
			adapter.items.clear();
			// A removal of at least one item is always reported. For example, an adapter with 0
			// items reports removing range (0, 1), and one with 3 items reports (0, 3).
			adapter.notifyItemRangeRemoved(0, size != 0 ? size : 1);
			if (widgets.isEmpty())
			{
				// For an empty section, a full data-set change follows the removal, and nothing is
				// inserted.
				adapter.notifyDataSetChanged();
			}
			else
			{
				// After clear() this is always 0, so the insertion is reported from position 0 for
				// widgets.size() items.
				final int start = adapter.items.size();
				adapter.items.addAll(widgets);
				adapter.notifyItemRangeInserted(start, widgets.size());
			}
		}
	}

}
