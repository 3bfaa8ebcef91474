/*
 * Shows the deposit image list in a swipeable pager that opens at a given position, with a header
 * counter and previous and next arrows. Page selection, whether from swiping or from the arrow tap
 * areas, refreshes the counter and hides the arrow that has no page beyond it. Front and back
 * buttons forward the side choice to the DepositImageViewerFragment most recently registered
 * through setTabSelectionListener, which is held only weakly. selectTab restyles the two buttons,
 * and onDestroy detaches the adapter and drops the view and listener references.
 */
package com.dortevik.app.norvino;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import data.model.deposits.DepositImage;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.base.fragment.BaseActivity;
import app.norvino.DepositImageViewerFragment;
import app.norvino.list.NorviNoPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NorviNoViewerActivity extends BaseActivity {

	public TextView countLabel;
	public ImageView backArrow;
	public ImageView forwardArrow;
	public MaterialButton frontButton;
	public MaterialButton backButton;
	/**
	 * Read from the intent extras; its size bounds both the counter text and the arrow visibility
	 * checks.
	 */
	public ArrayList<DepositImage> images;
	public ViewPager2 pager;

	/**
	 * Weak, so this activity does not keep a fragment alive; the front and back buttons call get()
	 * on it, so a fragment must have registered before they are tapped.
	 */
	public WeakReference<DepositImageViewerFragment> tabSelectionListener;

	@Override
	public void onCreateContent( Bundle saved ) {
		setContentView( R.layout.deposit_images_viewer );
		Bundle extras = getIntent().getExtras();

		images = ( ArrayList<DepositImage> ) extras.getSerializable( "deposit_image_view_list" );
		// Zero-based index into images; it defaults to 0 when the extra is missing.
		int position = extras.getInt( "deposit_image_view_position" );

		ConstraintLayout headerLayout = findViewById( R.id.deposit_images_viewer_header );
		headerLayout.setBackgroundColor( AppStrings.stringResources.getColor( R.string.alias_navbar_background_col ) );

		pager = findViewById( R.id.deposit_images_view_pager );
		NorviNoPagerAdapter adapter = new NorviNoPagerAdapter( this, getCallManager(), images );

		pager.setAdapter( adapter );
		// false jumps straight to the starting page without a scroll animation.
		pager.setCurrentItem( position, false );

		// Every page change, from a swipe or from movePage, goes through handlePageSelected to
		// refresh the header.
		pager.registerOnPageChangeCallback( new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected( int viewPosition ) {
				NorviNoViewerActivity.handlePageSelected( NorviNoViewerActivity.this, viewPosition );
			}
		} );
		ButtonStyler buttonStyler = new ButtonStyler();
		countLabel = findViewById( R.id.deposit_images_viewer_count );

		forwardArrow = findViewById( R.id.deposit_image_viewer_forward_button );
		buttonStyler.setImage( forwardArrow, R.string.alias_checkimage_forwardarrowicon_img );
		// The click is taken by a separate tap area; the arrow image view only shows the icon and
		// is what updateIndicator hides.
		findViewById( R.id.deposit_image_view_forward_button_clickable ).setOnClickListener( v -> movePage( true ) );

		backArrow = findViewById( R.id.deposit_image_viewer_back_button );
		buttonStyler.setImage( backArrow, R.string.alias_checkimage_backwardarrowicon_img );
		findViewById( R.id.deposit_image_view_back_button_clickable ).setOnClickListener( v -> movePage( false ) );

		frontButton = findViewById( R.id.deposit_images_viewer_front_button );
		frontButton.setText( AppStrings.stringResources.getString( R.string.alias_norvino_checkfront_buttonlabel_txt ) );
		frontButton.setOnClickListener( v -> tabSelectionListener.get().showSide( true ) );

		backButton = findViewById( R.id.deposit_images_viewer_back_button );
		backButton.setText( AppStrings.stringResources.getString( R.string.alias_norvino_checkback_buttonlabel_txt ) );
		backButton.setOnClickListener( v -> tabSelectionListener.get().showSide( false ) );

		// The screen opens with the front side styled as selected.
		selectTab( true );
		// Must run after countLabel and both arrows are assigned, since updateIndicator touches
		// all three.
		updateIndicator( position );
	}

	public final void updateIndicator( int position ) {
		countLabel.setTextColor( AppStrings.stringResources.getColor( R.string.alias_deposit_tabbard_count_text_color ).intValue() );
		// Position is zero-based but shown one-based: position 2 of 5 images fills the format
		// string with 3 and 5.
		countLabel.setText( String.format( AppStrings.stringResources.getString( R.string.alias_norvino_tabbard_count_txt ), position + 1, images.size() ) );
		// INVISIBLE keeps the arrow's layout space; on a single-image list both arrows are hidden.
		backArrow.setVisibility( position == 0 ? View.INVISIBLE : View.VISIBLE );
		forwardArrow.setVisibility( position == images.size() - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * front true styles the front button as selected and the back one as deselected with a
	 * transparent background; false swaps the roles.
	 */
	public void selectTab( boolean front ) {
		frontButton.setTextColor( front ? AppStrings.stringResources.getColor( R.string.alias_deposit_images_tabbarselectedlabelcolor_txt )
				: AppStrings.stringResources.getColor( R.string.alias_deposit_images_tabbardeselectedlabelcolor_txt ) );
		frontButton.setBackgroundColor( front ? AppStrings.stringResources.getColor( R.string.alias_deposit_images_tabbarselectedbackgroundcolor_txt )
				: Color.TRANSPARENT );

		backButton.setTextColor( !front ? AppStrings.stringResources.getColor( R.string.alias_deposit_images_tabbarselectedlabelcolor_txt )
				: AppStrings.stringResources.getColor( R.string.alias_deposit_images_tabbardeselectedlabelcolor_txt ) );
		backButton.setBackgroundColor( !front ? AppStrings.stringResources.getColor( R.string.alias_deposit_images_tabbarselectedbackgroundcolor_txt )
				: Color.TRANSPARENT );
	}

	/**
	 * Static bridge used by the page-change callback.
	 */
	public static void handlePageSelected( NorviNoViewerActivity activity, int position ) {
		activity.updateIndicator( position );
	}

	public void setTabSelectionListener( DepositImageViewerFragment fragment ) {
		if ( tabSelectionListener != null ) {
			// Clears the old reference before replacing it, so only the latest fragment receives
			// showSide calls.
			tabSelectionListener.clear();
		}
		tabSelectionListener = new WeakReference<>( fragment );
	}

	public final void movePage( boolean goingForward ) {
		// Moves exactly one page from the current item; the page-change callback then updates the
		// header.
		pager.setCurrentItem( goingForward ? pager.getCurrentItem() + 1 : pager.getCurrentItem() - 1 );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the adapter releases its pages; the pager and listener fields are then
		// cleared.
		pager.setAdapter( null );
		pager = null;
		tabSelectionListener = null;
	}

}
