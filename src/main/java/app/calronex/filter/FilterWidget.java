/*
 * Base fragment for one switchable filter row: a SwitchFormWidget child fragment shows or hides
 * the row's content, and subclasses fill that content in createWidgets by adding entry child
 * fragments into entryContainer. onCreateView binds the switch, sets entryContainer, runs
 * createWidgets and flushes the child transactions, so the entries exist by onStart. onStart trims
 * the entries' icons and the last entry's separator, then passes firstStart to onSwitchChanged and
 * clears it. Switching one row on turns off every row in siblingWidgets. validate checks value
 * against the registered validators only while the row is shown and switched on.
 */
package app.calronex.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import androidx.fragment.app.FragmentTransaction;

import app.calronex.rows.FormField;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import app.calronex.widget.SwitchFormWidget;
import app.core.service.strings.AppStrings;
import app.util.StyleHelper;
import ui.form.widget.CurrencyWidget;
import ui.form.widget.InputWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FilterWidget<T, ErrorView extends View>
        extends Fragment
        implements FormField<T, ErrorView> {
    /**
     * Entries are child fragments looked up by tag, so a restored entry is reused, and the tagged
     * fragment must be a CurrencyWidget or the cast fails. entryContainer must already be set, as
     * onCreateView ensures before it calls createWidgets.
     */
    public CurrencyWidget addTextEntry(String s, String s2) {
        CurrencyWidget currencyWidget;
        CurrencyWidget currencyWidget2 = (CurrencyWidget) this.getChildFragmentManager().findFragmentByTag(s2);
        // Only a missing entry is built; a repeat call with the same tag, or an entry the fragment
        // manager restored, returns the existing widget. Its tag is recorded either way.
        this.fragmentTags.add(s2);
        if (currencyWidget2 == null) {
            RowType rowType = RowType.BLANK;
            currencyWidget2 = new CurrencyWidget();
            Bundle bundle = new Bundle();
            bundle.putString("widget_label", s);
            bundle.putSerializable("entry_type", rowType);
            currencyWidget2.setArguments(bundle);
            FragmentTransaction y2 = this.getChildFragmentManager().beginTransaction();
            // 1 adds the fragment into the entry container
            y2.add(this.entryContainer.getId(), currencyWidget2, s2);
            y2.commit();
        }
        // activeEntry always ends as the most recently added entry, which onStart treats as the
        // last row.
        this.activeEntry = currencyWidget = currencyWidget2;
        return currencyWidget;
    }

    /**
     * Follows the same find-or-add pattern as addTextEntry, but for an InputWidget.
     */
    public InputWidget addInputEntry(String s, String s2) {
        InputWidget inputWidget;
        InputWidget inputWidget2 = (InputWidget) this.getChildFragmentManager().findFragmentByTag(s2);
        this.fragmentTags.add(s2);
        if (inputWidget2 == null) {
            RowType rowType = RowType.BLANK;
            inputWidget2 = new InputWidget();
            Bundle bundle = new Bundle();
            bundle.putString("widget_label", s);
            bundle.putSerializable("entry_type", rowType);
            inputWidget2.setArguments(bundle);
            FragmentTransaction y2 = this.getChildFragmentManager().beginTransaction();
            y2.add(this.entryContainer.getId(), inputWidget2, s2);
            y2.commit();
        }
        this.activeEntry = inputWidget = inputWidget2;
        return inputWidget;
    }

    public void bindMainSwitch(View view) {
        // A switch restored under main_switch is reused; a new one takes its label from the label
        // argument, so arguments must be set.
        this.mainSwitch = (SwitchFormWidget) this.getChildFragmentManager().findFragmentByTag("main_switch");
        if (this.mainSwitch == null) {
            String string = this.getArguments().getString("label");
            RowType rowType = RowType.NONE;
            SwitchFormWidget switchFormWidget = new SwitchFormWidget();
            Bundle bundle = new Bundle();
            bundle.putString("widget_label", string);
            bundle.putSerializable("entry_type", rowType);
            switchFormWidget.setArguments(bundle);
            this.mainSwitch = switchFormWidget;
            FragmentTransaction y2 = this.getChildFragmentManager().beginTransaction();
            y2.add(R.id.switch_frame, this.mainSwitch, "main_switch");
            y2.commit();
        }
        // The listener is attached to a found switch and a new one alike, and uses the view passed
        // in to find the content block.
        this.mainSwitch.setCheckListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                View contentView = FilterWidget.this.findContentView(view);
                // Switching off removes the contents from the layout.
                contentView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Switching this filter on turns the other filters of its group off
                if (isChecked) {
                    // Each sibling is turned off through setSwitchOn, so a sibling whose switch is
                    // not bound yet is skipped.
                    Iterator iterator = FilterWidget.this.siblingWidgets.iterator();
                    while (iterator.hasNext()) {
                        ((FilterWidget) iterator.next()).setSwitchOn(false);
                    }
                }
            }
        });
        // The content starts hidden until the switch reports checked.
        this.findContentView(view).setVisibility(View.GONE);
    }

    public abstract void createWidgets();

    public View findContentView(View view) {
        return view.findViewById(R.id.filter_contents);
    }

    /**
     * The label is hidden whenever it is empty, also on a reused spinner; the renderer is passed
     * only when a new spinner is built.
     */
    public <S> SpinnerComponent<S> addSpinnerEntry(String label, String tag, SpinnerComponent.ItemRenderer<S, ?> type) {
        SpinnerComponent component = (SpinnerComponent) this.getChildFragmentManager().findFragmentByTag(tag);
        this.fragmentTags.add(tag);
        if (component == null) {
            component = SpinnerComponent.newInstance(label, type, null, RowType.BLANK);
            FragmentTransaction fragment = this.getChildFragmentManager().beginTransaction();
            fragment.add(this.entryContainer.getId(), component, tag);
            fragment.commit();
        }
        this.activeEntry = component;
        if (label.isEmpty()) {
            component.hideLabel();
        }
        return component;
    }

    /**
     * Validators run in the order they were added.
     */
    public void addValidationListener(FormField.Validator<T, ErrorView> validator) {
        this.validationListeners.add(validator);
    }

    /** Called from onStart; true on the first start of a freshly created instance. */
    public abstract void onSwitchChanged(boolean firstStart);

    @Override
    public void setVisibility2(int visibility) {
        // Only VISIBLE, INVISIBLE and GONE are accepted; any other value is ignored.
        // The value is kept in the arguments so onCreateView reapplies it when the view is
        // rebuilt.
        if (visibility != View.GONE && visibility != View.VISIBLE && visibility != View.INVISIBLE) {
            return;
        }
        this.getArguments().putInt("visibility", visibility);
        if (this.getView() != null) {
            this.getView().setVisibility(visibility);
        }
    }

    @Override
    public boolean isShown2() {
        return this.getView() != null && this.getView().isShown();
    }

    public abstract ErrorView getErrorView();

    /**
     * Needs bindMainSwitch to have run first; setSwitchOn, by contrast, ignores a missing switch.
     */
    public boolean isSwitchOn() {
        return this.mainSwitch.getValue();
    }

    public void setSwitchOn(boolean on) {
        if (this.mainSwitch != null) {
            this.mainSwitch.setValue(on);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = layoutInflater.inflate(R.layout.io_form_widget_filter, container, false);
        this.bindMainSwitch(view);
        // entryContainer is set before createWidgets because the add methods place entries by its
        // id; executePendingTransactions then adds those entries at once.
        this.entryContainer = (ViewGroup) view.findViewById(R.id.entry_rows);
        this.createWidgets();
        this.getChildFragmentManager().executePendingTransactions();
        // Integer.MAX_VALUE means no visibility is stored. For example, setVisibility2(View.GONE)
        // called before the view existed leaves GONE in the arguments, and it is applied here.
        int visibility = this.getArguments().getInt("visibility", Integer.MAX_VALUE);
        if (visibility != Integer.MAX_VALUE) {
            view.setVisibility(visibility);
        }
        // firstStart is set on every view creation without saved state; onStart clears it after
        // one use, so only the next start passes true.
        if (savedInstanceState == null) {
            this.firstStart = true;
        }
        View separator = view.findViewById(R.id.l_separator);
        if (separator != null) {
            StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_io_form_separator_color_txt, separator);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each recorded entry loses its left icon or spinner icon; a tag whose fragment is missing
        // or of another type is skipped.
        Iterator iterator = this.fragmentTags.iterator();
        Fragment active;
        while (iterator.hasNext()) {
            Fragment fragment;
            fragment = this.getChildFragmentManager().findFragmentByTag((String) iterator.next());
            if (fragment instanceof FormFieldFragment) {
                ((FormFieldFragment) fragment).hideLeftIcon();
                continue;
            }
            if (!(fragment instanceof SpinnerComponent)) continue;
            ((SpinnerComponent) fragment).hideIcon();
        }
        active = this.activeEntry;
        if (active instanceof FormFieldFragment) {
            ((FormFieldFragment) active).hideSeparator();
        } else if (active instanceof SpinnerComponent) {
            ((SpinnerComponent) active).hideBottomDivider();
        }
        this.onSwitchChanged(this.firstStart);
        this.firstStart = false;
    }

    @Override
    public final boolean validate() {
        List<FormField.Validator<T, ErrorView>> list;
        // A hidden or switched-off row passes. Otherwise each violated validator shows its error
        // on getErrorView, and the loop stops after one whose isInvalid is true. For example, with
        // validators A and B both violated and A not isInvalid, both show errors and the result is
        // false.
        boolean valid = this.isShown2() && this.isSwitchOn();
        if (valid) {
            list = this.validationListeners;
            valid = true;
            for (FormField.Validator<T, ErrorView> validator : list) {
                if (!validator.isViolatedBy(this.getValue())) continue;
                valid = false;
                validator.showError(this.getErrorView());
                if (validator.isInvalid()) break;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    public FilterWidget() {
        this.validationListeners = new LinkedList<>();
        this.siblingWidgets = new ArrayList<FilterWidget>();
        // A TreeSet, so a tag added twice is kept once.
        this.fragmentTags = new TreeSet<String>();
    }

    public ViewGroup entryContainer;
    public SwitchFormWidget mainSwitch;
    /**
     * The last entry added by the add methods; onStart hides its separator or bottom divider.
     */
    public Fragment activeEntry;
    public final LinkedList<FormField.Validator<T, ErrorView>> validationListeners;
    /**
     * Rows that are turned off when this row's switch turns on.
     */
    public final List<FilterWidget> siblingWidgets;
    public final Set<String> fragmentTags;
    public boolean firstStart;
}
