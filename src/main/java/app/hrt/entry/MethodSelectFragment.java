/*
 * Lets the user pick how the security code is delivered and where it goes. One spinner lists the
 * methods in the server data passed as an argument, and a second lists the targets of the chosen
 * method. onCreate reads that data, and onCreateView builds both spinner rows and the close and
 * submit buttons. onStart loads the methods and makes each method change refill the target spinner
 * and show or hide it. Button presses become TaggedValue events under one fixed action string, and
 * getFormResult and populate save and restore the method and target.
 */
package app.hrt.entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.resources.StringResources;
import app.hrt.model.HrtSelection;
import app.hrt.model.HrtSubmission;
import app.hrt.model.MethodOption;
import app.calronex.rows.FormRowManager;
import app.calronex.rows.RowType;
import app.calronex.rows.TaggedValue;
import ui.spinner.BaseSpinnerItem;
import ui.spinner.NamedSpinnerItem;
import app.ui.buttons.ButtonBar.ButtonBarBuilder;
import app.ui.buttons.ButtonBar.ButtonBarType;
import app.ui.footer.FooterAdapter;

import j.e_2;
import j.o.b_2;

import java.util.List;
import java.util.Objects;

/**
 * The page of the HRT flow where users choose how to receive the security
 * code, and where to send it.
 */
public class MethodSelectFragment extends FormPageFragment<HrtSelection> {

    /**
     * Spinner item which renders strings in the option spinner
     */
    public static final class OptionRenderer extends BaseSpinnerItem {

        /**
         * Each item is cast to String and set as the label text, so the row view must be a
         * TextView and the data strings, as in the target lists given to optionSpinner.
         */
        @Override
        public void bindView(Object data,
                                View view) {

            TextView label = (TextView) view;
            label.setText((String) data);
        }
    }

    /**
     * The HRT data sent by the server, holding the available methods
     */
    public HrtSubmission formData;

    /**
     * When the user chooses a method of receiving the security code, this returns the
     * possible message routes
     */
    public SpinnerComponent<String> optionSpinner;

    /**
     * The spinner where users choose the method of receiving the security code
     */
    public SpinnerComponent<MethodOption> methodSpinner;

    /**
     * Builds the rows of the form
     */
    public FormRowManager formBuilder;

    /**
     * Emits the close and submit events of the page
     */
    public final j.v.c_2<TaggedValue> submissionEvents = j.v.c_2.n();

    /**
     * True when the view was created without saved state
     */
    public boolean isFirstLaunch;

    @Override
    public String getTitle() {
        return StringResources.instance.getString(com.dortevik.DH21377.R.string.alias_hrt_screentitle_method_select_txt);
    }

    @Override
    public String getSubheader() {
        return StringResources.instance.getString(com.dortevik.DH21377.R.string.alias_hrt_subheader_method_select_txt);
    }

    @Override
    public String getInstructions() {
        return StringResources.instance.getString(com.dortevik.DH21377.R.string.alias_hrt_mobile_charges_info_txt);
    }

    @Override
    public void populate(HrtSelection data) {
        // Null data leaves both spinners untouched.
        if (data == null) {
            return;
        }

        methodSpinner.setValue(data.method);

        // The option spinner is refilled from data.method.targets before the saved target is
        // selected, so the target is set against that method's list rather than whatever the
        // spinner held before. A null target, saved while the row was hidden, skips both steps.
        if (data.target != null) {
            optionSpinner.setData(data.method.targets);
            optionSpinner.setValue(data.target);
        }
    }

    @Override
    public HrtSelection getFormResult() {
        // The target is kept only while the option row is visible. A hidden row yields null even
        // if the spinner still holds an earlier value.
        HrtSelection data = new HrtSelection(methodSpinner.getValue(),
                                               optionSpinner.isRowVisible() ? optionSpinner.getValue() : null);
        return data;
    }

    /**
     * Returns the same final instance on every call, so readers keep getting events after the view
     * is recreated.
     */
    @Override
    public e_2<TaggedValue> getItems() {
        return submissionEvents;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the server data from the "data_bundle" argument that
        // HrtFlowFragment.showMethodSelect sets. onStart reads formData, so this must run first.
        formData = (HrtSubmission) getArguments().getSerializable("data_bundle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class inflates the layout and shows the mobile charges text from
        // getInstructions as the instructions.
        View view = Objects.requireNonNull(super.onCreateView(inflater, container, savedInstanceState));

        formBuilder = new FormRowManager(getChildFragmentManager());
        FooterAdapter footer = new FooterAdapter(getChildFragmentManager());

        View rowContainer = view.findViewById(com.dortevik.DH21377.R.id.entry_rows);

        // Both spinners go into the entry_rows container. The method spinner renders items with
        // NamedSpinnerItem, and the option spinner renders strings with OptionRenderer.
        methodSpinner = formBuilder.addSpinner(Objects.requireNonNull(StringResources.instance.getString(com.dortevik.DH21377.R.string.alias_hrt_method_drop_down_label_txt)),
                                            "preference",
                                            new NamedSpinnerItem(),
                                            RowType.BLANK,
                                            rowContainer.getId());

        optionSpinner = formBuilder.addSpinner(Objects.requireNonNull(StringResources.instance.getString(com.dortevik.DH21377.R.string.alias_hrt_option_drop_down_label_txt)),
                                            "options",
                                            new OptionRenderer(),
                                            RowType.BLANK,
                                            rowContainer.getId());

        ViewGroup footerContainer = (ViewGroup) view.findViewById(com.dortevik.DH21377.R.id.footer);
        footerContainer.addView(footer.createView(inflater, footerContainer));

        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setType(ButtonBarType.DELETE);
        builder.setTextRes(com.dortevik.DH21377.R.string.alias_hrt_dialog_close_btn_txt);
        // Close sends the tag value 2 with a null payload and skips validation.
        builder.onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaggedValue p = new TaggedValue("com.dortevik.HRT_OPTIONS",
                                                2,
                                                null);
                submissionEvents.b.b(p);
            }
        };

        footer.addButton(builder.build(), 1);

        builder = new ButtonBarBuilder();
        builder.setType(ButtonBarType.CONFIRM);
        builder.setTextRes(com.dortevik.DH21377.R.string.alias_global_submitbutton_txt);
        builder.onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is sent only when validate() returns an empty result; otherwise
                // the click sends nothing.
                if (formBuilder.validate().isEmpty()) {
                    //Send the selection with the submit event
                    TaggedValue p = new TaggedValue("com.dortevik.HRT_OPTIONS",
                                                    1,
                                                    getFormResult());
                    submissionEvents.b.b(p);
                }
            }
        };

        footer.addButton(builder.build(), 2);

        // Read in onStart: a view created without saved state hides the option row once. A
        // recreated view leaves the row visibility to the method callback or populate.
        isFirstLaunch = savedInstanceState == null;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both spinners must exist from onCreateView, which runs before onStart.
        optionSpinner.setUp();
        optionSpinner.applyStyle();

        methodSpinner.applyStyle();
        methodSpinner.setUp();

        // The method-change callback is registered here, before setData loads the methods further
        // down. The lambda passed along tests for non-null options.
        methodSpinner.valueChanges()
         .a(a(e.l.a.i.b_2.STOP))
         .b(MethodOption.class)
         .f(option -> option != null)
         .c(new b_2() {
             @Override
             public void a(Object value) {
                 MethodOption option = (MethodOption) value;
                 String deliveryMethod = option.deliveryMethod.name;

                 List<String> options = null;

                 // Only the names "email", "voice" and "text" take the method's targets; any other
                 // name leaves options null and hides the row. For example, an "email" option with
                 // targets [a, b] fills the spinner with those two and shows it, while an "email"
                 // option whose targets is null is hidden as well.
                 switch (deliveryMethod) {
                     case "email":
                     case "voice":
                     case "text":
                         options = option.targets;
                         break;
                 }

                 //Hide the option spinner when the method has no targets
                 if (options != null) {
                     optionSpinner.setData(options);
                 }

                 optionSpinner.setRowVisibility(options == null ? View.GONE : View.VISIBLE);
             }
         });

        // A null or empty method list leaves the spinner selectable; only a list of exactly one
        // item locks it.
        List<MethodOption> options = formData.methods;

        /* If there is only one delivery method, don't bother
         * letting the user select it
         */
        if ((options != null) && (options.size() == 1)) {
            methodSpinner.setSelectable(false);
        } else {
            methodSpinner.setSelectable(true);
        }

        // The methods are loaded on every start, after the selectable flag is set.
        methodSpinner.setData(options);

        /* The option spinner stays hidden on first launch
         */
        if (isFirstLaunch) {
            // Clearing the flag stops later starts of the same view from hiding a row that a
            // method choice has since shown.
            optionSpinner.setRowVisibility(View.GONE);
            isFirstLaunch = false;
        }
    }
}
