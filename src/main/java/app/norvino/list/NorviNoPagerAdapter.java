package app.norvino.list;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dortevik.app.norvino.NorviNoViewerActivity;

import app.sami.DepositPresenter;
import data.model.deposits.DepositImage;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Pager adapter for the deposit images.
 */
public class NorviNoPagerAdapter extends FragmentStateAdapter {
    /**
     * The items.
     */
    public List<DepositImage> items;
    /**
     * The deposit image service.
     */
    public DepositPresenter imageService;
    /**
     * The activity.
     */
    public NorviNoViewerActivity activity;

    /**
     * Default constructor.
     *
     * @param act          the activity we are created in.
     * @param imageService the content service.
     * @param items        the items to display.
     */
    public NorviNoPagerAdapter(final FragmentActivity act, final DepositPresenter imageService, final List<DepositImage> items) {
        super(act);
        // act must be a NorviNoViewerActivity; any other type makes this cast throw
        // ClassCastException.
        this.activity = (NorviNoViewerActivity) act;
        this.imageService = imageService;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        // There is one page per item, so an empty list gives no pages.
        return items.size();
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(int position) {
        // One viewer page per deposit image, at the same position.
        return new app.norvino.DepositImageViewerFragment(activity, imageService, items.get(position));
    }

}
