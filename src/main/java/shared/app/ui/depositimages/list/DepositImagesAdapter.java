package shared.app.ui.depositimages.list;

import com.dortevik.app.norvino.NorviNoActivity;

import app.norvino.list.NorviNoAdapter;
import app.sami.DepositPresenter;
import data.model.deposits.DepositImage;

import java.util.List;

/**
 * The deposit images list of a transaction; rows are built as in {@link NorviNoAdapter}.
 */
public class DepositImagesAdapter extends NorviNoAdapter {

    public DepositImagesAdapter(final List<DepositImage> items, final DepositPresenter imageService,
                                final NorviNoActivity activity) {
        super(items, imageService, activity);
    }
}
