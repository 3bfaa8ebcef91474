/*
 * Shows one deposit's front and back images on a single pager page, flipping between them on tap
 * and keeping the activity's tab selection in step with the side shown. Each time the page resumes
 * and either image view is still empty, both sides are requested from the image loader by image
 * key alone. If a side's loader listener gets a call to its override that takes an r argument,
 * loadImages sends one server request, either batch or single depending on the item's type. The
 * JSON reply then reloads both sides, with each key paired with the string under "F" or "B". The
 * imagesPending flag, shared by both listeners and the reply handler, lets only one of the two
 * sides start that request.
 */
package app.norvino;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.dortevik.DH21377.R;
import com.dortevik.app.norvino.NorviNoViewerActivity;

import app.base.fragment.CallAwareFragment;
import app.thumbnail.ThumbnailKey;

import app.sami.DepositPresenter;
import app.service.request.DepositImageBatchRequest;
import app.service.request.DepositImageRequest;
import data.model.deposits.DepositImage;
import app.core.model.response.ImageResponse;
import app.login.holder.ValueHolder;

import e.b.a.p.n.r;
import e.b.a.t.e_2;
import e.b.a.t.j.i_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that displays the front and back images of a deposit.
 */
public class DepositImageViewerFragment extends CallAwareFragment {

    /**
     * Front image of the item.
     */
    public ImageView frontImage;
    /**
     * Back image of the item.
     */
    public ImageView backImage;
    /**
     * The flipper
     */
    public ViewFlipper flipper;
    /**
     * Reference to the activity.
     */
    public NorviNoViewerActivity activity;
    /**
     * The image service
     */
    public DepositPresenter imageService;
    /**
     * the deposit image
     */
    public DepositImage depositImage;
    /**
     * Flag used to keep track of any currently pending requests for images.
     */
    public boolean imagesPending = false;


    /**
     * The constructor the pager adapter uses; the deposit image is kept in the arguments too.
     *
     * @param act          the activity.
     * @param imageService the image service.
     * @param depositImage the deposit image
     */
    public DepositImageViewerFragment(final NorviNoViewerActivity act,
                                      final DepositPresenter imageService,
                                      final DepositImage depositImage) {
        // The pager hands in the activity and service directly, but only the item goes into the
        // arguments bundle, because after recreation onAttach reads the item back from there and
        // takes the activity and service from the host.
        this.activity = act;
        this.imageService = imageService;
        this.depositImage = depositImage;
        final Bundle args = new Bundle();
        // This key must match the one read in onAttach, or a recreated page gets a null item.
        args.putSerializable("deposit_image_view_item", depositImage);
        setArguments(args);
    }

    /**
     * The constructor the system recreates the fragment with; onAttach sets the fields again.
     */
    public DepositImageViewerFragment() {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A recreated fragment takes its deposit image from its arguments, and the activity and
        // its image service from the activity it is attached to.
        if (this.depositImage == null) {
            // A null item marks a fragment made through the no-argument constructor, while a
            // pager-built fragment keeps its fields; the cast needs the host to be a
            // NorviNoViewerActivity, or it throws ClassCastException.
            this.activity = (NorviNoViewerActivity) context;
            this.imageService = this.activity.getCallManager();
            this.depositImage = (DepositImage) getArguments().getSerializable("deposit_image_view_item");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, and the returned group is the page root;
        // the three lookups must succeed, since onResume uses these views without null checks.
        final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.deposit_images_viewer_item, container, false);

        flipper = (ViewFlipper) viewGroup.findViewById(R.id.view_flipper);
        frontImage = (ImageView) viewGroup.findViewById(R.id.check_image_front);
        backImage = (ImageView) viewGroup.findViewById(R.id.check_image_back);

        return viewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume resets the page to the front: front visible, back gone, front tab selected.
        // A page scrolled back into view therefore always starts on its front side.
        this.activity.setTabSelectionListener(this);

        this.frontImage.setVisibility(View.VISIBLE);
        this.backImage.setVisibility(View.GONE);

        this.activity.selectTab(true);
        this.flipper.setInAnimation(getContext(), R.anim.grow_from_middle);
        this.flipper.setOutAnimation(getContext(), R.anim.shrink_to_middle);

        // showFront is true only when the front view is GONE; for example, a tap with the front
        // visible calls showSide(false), which shows flipper child 1.
        this.flipper.setOnClickListener(v -> {
            final boolean showFront = this.frontImage.getVisibility() == View.GONE;
            showSide(showFront);
        });

        // Requests run only while a side lacks a drawable, so a page resumed with both images in
        // place sends nothing, and one empty side reloads both.
        if (this.backImage.getDrawable() == null || this.frontImage.getDrawable() == null) {

            // getImageKey(true) gives the front key and false the back; this first pass gives
            // ThumbnailKey a null second argument, which the reply handler later replaces with the
            // "F" or "B" string.
            final String frontUrl = this.depositImage.getImageKey(true);
            final String backUrl = this.depositImage.getImageKey(false);

            e.b.a.c_2.a(this)
                .a(new ThumbnailKey(frontUrl, null))
                .b(new e_2() {

                    @Override
                    public boolean a(final r e, final Object model, final i_2 target, final boolean isFirst) {
                        // Whichever side reaches this point first sets the flag and calls
                        // loadImages; while the flag stays set, the other side only returns true
                        // and sends nothing.
                        if (!imagesPending) {
                            imagesPending = true;
                            loadImages(DepositImageViewerFragment.this);
                        }

                        return true;
                    }

                    @Override
                    public boolean a(final Object resource, final Object model, final i_2 target, final e.b.a.p.a_2 dataSource, final boolean isFirst) {
                        return false;
                    }

                }).a(frontImage);

            e.b.a.c_2.b(getContext()).a(this)
                .a(new ThumbnailKey(backUrl, null))
                .b(new e_2() {

                    @Override
                    public boolean a(final r e, final Object model, final i_2 target, final boolean isFirst) {
                        if (!imagesPending) {
                            imagesPending = true;
                            loadImages(DepositImageViewerFragment.this);
                        }

                        return true;
                    }

                    @Override
                    public boolean a(final Object resource, final Object model, final i_2 target, final e.b.a.p.a_2 dataSource, final boolean isFirst) {
                        return false;
                    }

                }).a(backImage);

        }
    }

    /**
     * Load the deposit images.
     *
     * @param fragment the calling fragment.
     */
    public static void loadImages(final DepositImageViewerFragment fragment) {
        // loadImages is static and reaches all state through its argument, so the reply writes
        // into that fragment's flag and views.
        final j.e_2 imageObservable;
        j.o.b_2<ImageResponse> handle = null;

        //if its a batch
        if (fragment.depositImage.type.equals("type_batch_deposit")) {
            //make batch request.
            imageObservable = fragment.imageService.sendRequest(new DepositImageBatchRequest(new ValueHolder<>(null), new ValueHolder<>(null), fragment.depositImage.id), true).a(fragment.imageService.getTransformer());
            // Batch items send a DepositImageBatchRequest with two null ValueHolders and the item
            // id; both branches pass true to sendRequest and apply the service's transformer.
            handle = (result) -> {
                // The flag is cleared before the result is checked, so an unsuccessful or
                // unparsable reply still lets the next listener call start a new request.
                fragment.imagesPending = false;
                if (result.isSuccess()) {
                    JSONObject object = null;
                    try {
                        // If the body is not a JSON object, the error is logged and the handler
                        // returns with both images unchanged.
                        object = new JSONObject(result.getBody());
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // getString throws for a missing key: without "F" neither side is
                        // reloaded, and without "B" only the front is.
                        e.b.a.c_2.a(fragment).a(new ThumbnailKey(fragment.depositImage.getImageKey(true), object.getString("F"))).a(fragment.frontImage);
                        e.b.a.c_2.b(fragment.getContext()).a(fragment).a(new ThumbnailKey(fragment.depositImage.getImageKey(false), object.getString("B"))).a(fragment.backImage);
                        // imagesPending is cleared as soon as the reply arrives, so a later
                        // failure can start another request.
                        fragment.imagesPending = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        } else {
            // Every type other than "type_batch_deposit" sends a DepositImageRequest carrying only
            // the item id.
            imageObservable = fragment.imageService.sendRequest(new DepositImageRequest(fragment.depositImage.id), true).a(fragment.imageService.getTransformer());
            // This handler does the same steps as the batch handler above.
            handle = (result) -> {
                fragment.imagesPending = false;
                if (result.isSuccess()) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result.getBody());
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        e.b.a.c_2.a(fragment).a(new ThumbnailKey(fragment.depositImage.getImageKey(true), object.getString("F"))).a(fragment.frontImage);
                        e.b.a.c_2.b(fragment.getContext()).a(fragment).a(new ThumbnailKey(fragment.depositImage.getImageKey(false), object.getString("B"))).a(fragment.backImage);
                        fragment.imagesPending = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        // handle is never null here, because both branches assign it.
        imageObservable.c((j.o.b_2<ImageResponse>) handle);
    }

    /**
     * Displays a side of the image.
     *
     * @param front true if the front should be shown, false if the back.
     */
    public void showSide(final boolean front) {
        // showSide acts only when the requested side differs from the visible one: front visible
        // with front false shows child 1 and selects the back tab, and back visible with front
        // true shows child 0. A request for the side already shown does nothing.
        if ((this.frontImage.getVisibility() == View.VISIBLE) && !front) {
            this.flipper.setDisplayedChild(1);
            this.activity.selectTab(false);
        } else if ((this.backImage.getVisibility() == View.VISIBLE) && front) {
            this.flipper.setDisplayedChild(0);
            this.activity.selectTab(true);
        }
    }

}
