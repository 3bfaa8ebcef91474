package app.service.request;

import com.dortevik.App;

import app.core.dashboard.SmartDashboardPage;
import app.core.data.model.dashboard.DashboardSection;
import app.core.data.model.dashboard.WidgetModel;
import app.core.model.response.ImageResponse;
import platform.mobile.state.config.Dispatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the configuration of the smart dashboard. The result comes back as request 55555.
 */
public class SmartDashboardCalls extends LoadCall {

    public SmartDashboardCalls() {
        super(55555, "smartdashboard");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        // Each section is a page of the layout (by id, with its widgets' names) and a section
        // of the store (by the same id, with its title and widgets) that the screen shows.
        final Dispatcher config = App.instance.getConfig();
        config.smartDashboard.rightSidebar = body.optBoolean("rightSidebar");
        final JSONArray sections = body.getJSONArray("sections");
        for (int i = 0; i < sections.length(); ++i) {
            final JSONObject item = sections.getJSONObject(i);
            final SmartDashboardPage page = new SmartDashboardPage();
            final DashboardSection section = new DashboardSection();
            section.title = item.getString("title");
            section.widgets = new ArrayList<>();
            final JSONArray widgets = item.getJSONArray("widgets");
            for (int j = 0; j < widgets.length(); ++j) {
                final WidgetModel widget = new WidgetModel();
                widget.text = widgets.getString(j);
                page.widgets.add(widget.text);
                section.widgets.add(widget);
            }
            config.smartDashboard.layout.pages.put(item.getString("id"), page);
            config.dashboard.store.sections.put(item.getString("id"), section);
        }
    }
}
