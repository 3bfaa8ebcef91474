package app.calronex.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.dortevik.DH21377.R;

import androidx.fragment.app.FragmentTransaction;

import app.base.fragment.BaseActivity;
import app.base.fragment.BaseDialogFragment;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Modal dialog for creating various types of filters and presenting them to the user
 */
public abstract class AbstractFilterDialog<T extends Serializable> extends BaseDialogFragment
{
    /**
     * Tags of the filter widgets added through the add methods below; validate() walks this set,
     * so a widget added any other way is never validated. Being a set, a repeated tag is held once
     * and iteration order is not defined.
     */
    public Set<String> fragmentTags = new HashSet<>();


    /**
     * Interface implemented by owner classes to receive the created filter when the Apply button is clicked
     */
    public interface FilterApplyListener<T extends Serializable>
    {
        /**
         * onFilterApplied
         *
         * @param filter value
         */
        void onFilterApplied(T filter);
    }

    public ViewGroup contentFrame;
    public MaterialButton applyButton;


    /**
     * @param label filter label
     * @param tag   fragment widget pair tag
     * @return date filter element
     */
    public DateFilterWidget addChoiceFragment(String label, String tag)
    {
        // A new widget is built only when this lookup returns null; otherwise the returned instance
        // (such as one the fragment manager restored) is handed back unchanged and the label
        // argument is ignored. Either way its tag is recorded for validate().
        DateFilterWidget widget = (DateFilterWidget) getChildFragmentManager().findFragmentByTag(tag);

        if (widget == null)
        {
            widget = DateFilterWidget.newInstance(label);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(contentFrame.getId(), widget, tag);
            ft.commit();
        }
        fragmentTags.add(tag);

        return widget;
    }

    /**
     * @param label filter label
     * @param tag   fragment widget pair tag
     * @return amount filter element
     */
    public AmountFilterWidget addPlainFragment(String label, String tag)
    {
        // As in addChoiceFragment, a non-null lookup result is returned as is, without applying
        // the new label.
        AmountFilterWidget widget = (AmountFilterWidget) getChildFragmentManager().findFragmentByTag(tag);

        if (widget == null)
        {
            widget = new AmountFilterWidget();
            Bundle args = new Bundle();
            args.putString("label", label);
            widget.setArguments(args);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(contentFrame.getId(), widget, tag);
            ft.commit();
        }
        fragmentTags.add(tag);

        return widget;
    }

    /**
     * @param label filter label
     * @param tag   fragment widget pair tag
     * @return text filter element
     */
    public TextFilterDialog addTextFragment(String label, String tag)
    {
        // As in addChoiceFragment, a new widget is created only when the lookup for this tag
        // returns null.
        TextFilterDialog widget = (TextFilterDialog) getChildFragmentManager().findFragmentByTag(tag);

        if (widget == null)
        {
            widget = TextFilterDialog.newInstance(label);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(contentFrame.getId(), widget, tag);
            ft.commit();
        }
        fragmentTags.add(tag);

        return widget;
    }

    /**
     * @param label filter label
     * @param tag   fragment widget pair tag
     * @return spinner filter element
     */
    public SpinnerFilterDialog addSpinnerFragment(String label, String tag, List<String> list)
    {
        // As in addChoiceFragment, a new widget is created only when the lookup for this tag
        // returns null.
        SpinnerFilterDialog widget = (SpinnerFilterDialog) getChildFragmentManager().findFragmentByTag(tag);

        if (widget == null)
        {
            // Returns null for an empty list, so no widget is built for it.
            widget = SpinnerFilterDialog.newInstance(label, list);
            if (widget == null)
            {
                return null;
            }

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(contentFrame.getId(), widget, tag);
            ft.commit();
        }
        fragmentTags.add(tag);

        return widget;
    }

    // MARK: - Abstract

    /**
     * configureApplyButton
     *
     * @param button button
     */
    public abstract void configureApplyButton(MaterialButton button);

    /**
     * restoreFilterValue
     *
     * @param value data
     */
    public abstract void restoreFilterValue(T value);

    public abstract T getFilterValue();

    /**
     * setupViews
     */
    public abstract void setupViews();

    // MARK: - Helpers

    /**
     * Create an informational Snackbar
     *
     * @param message Message to display
     * @return Snackbar on success
     */
    public Snackbar showMessage(String message)
    {
        // Returns null when there is no view yet, so callers must handle a null Snackbar. The
        // activity must be a BaseActivity.
        if (getView() == null)
        {
            return null;
        }

        return ((BaseActivity) getActivity()).createSnackbar(getView(), message);
    }

    // MARK: - BaseDialogFragment

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.io_form_filter_dialog, container, false);

        contentFrame = view.findViewById(R.id.content_frame);
        applyButton = view.findViewById(R.id.apply_button);

        // Subclasses build their widgets before the apply button is configured, so
        // configureApplyButton can rely on them.
        setupViews();
        configureApplyButton(applyButton);

        applyButton.setOnClickListener(v ->
        {
            if (validate())
            {
                T value = getFilterValue();

                // The parent fragment wins over the activity. If neither implements the listener,
                // the value is dropped, but the dialog is still dismissed.
                if (getParentFragment() instanceof FilterApplyListener)
                {
                    ((FilterApplyListener<T>) getParentFragment())
                            .onFilterApplied(value);
                }
                else if (getActivity() instanceof FilterApplyListener)
                {
                    ((FilterApplyListener<T>) getActivity())
                            .onFilterApplied(value);
                }

                dismiss();
            }
        });

        getChildFragmentManager().executePendingTransactions();

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The arguments bundle outlives the view, so the current filter is kept there and read
        // back in onResume.
        getArguments().putSerializable("filter", getFilterValue());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume()
    {
        super.onResume();

        // This is null unless a value was stored under "filter" earlier, so restoreFilterValue
        // must accept null.
        T value = (T) getArguments().getSerializable("filter");
        restoreFilterValue(value);
    }

    public boolean validate()
    {
        boolean flag = true;

        // only enabled and shown filter elements take part in validation
        for (String tag : fragmentTags)
        {
            FilterWidget widget = (FilterWidget) getChildFragmentManager().findFragmentByTag(tag);

            if (widget.isSwitchOn() && widget.isShown2())
            {
                // Uses non-short-circuit &= so every active widget runs its own validation even
                // after one fails. An empty tag set validates as true.
                flag &= widget.validate();
            }
        }

        return flag;
    }
}
