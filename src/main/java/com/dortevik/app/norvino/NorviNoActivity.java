/*
 * Lists the images of one deposit transaction and opens single images or a paged viewer over them.
 * onCreateContent reads the transaction and formatted account ID from the intent, then asks for
 * the images with LoadDepositImagesAction. A successful result for call ID 1 stores the returned
 * list, inserts an entry built from the transaction and account ID at index 0, and binds it to the
 * recycler view through DepositImagesAdapter. A successful result for call ID 7605 carries a
 * Base64 image that is decoded, written to a private file and shown in AttachedImageActivity.
 * openImageViewer passes the stored list and a position to NorviNoViewerActivity.
 */
package com.dortevik.app.norvino;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.app.accountdetails.activity.AttachedImageActivity;

import data.model.deposits.DepositImage;
import app.core.ledger.transactions.DepositTransaction;
import shared.app.model.core.transaction.ImageForTransaction;
import app.core.domain.banking.support.view.utils.Analytics;
import shared.app.service.request.LoadDepositImagesAction;
import app.service.request.ShowMessageAction;
import app.core.service.strings.AppStrings;
import app.base.fragment.BaseActivity;
import shared.app.ui.depositimages.list.DepositImagesAdapter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class NorviNoActivity extends BaseActivity {

	public RecyclerView recyclerView;
	public DepositTransaction transaction;
	/**
	 * Null until call 1 succeeds; afterwards index 0 is the entry built from the transaction, so
	 * returned images start at index 1.
	 */
	public ArrayList<DepositImage> norviNo;
	public String accountId;

	@Override
	public void onBundleResult( int nCallID, int nStatus, Bundle bundle ) {

		super.onBundleResult( nCallID, nStatus, bundle );

		// Runs for every result before dispatch, including call IDs not handled below.
		dismissProgressDialogs();

		switch ( nCallID ) {
			case 1:
				ArrayList<DepositImage> norviNo;
				DepositImage initialImage;
				// Any non-200 status only shows the error text, leaving the list and adapter
				// unset.
				if ( nStatus != 200 ) {
					showErrorToast( bundle.getString( Intent.EXTRA_TEXT ) );
					break;
				}
				norviNo = ( ArrayList<DepositImage> ) bundle.getSerializable( "extra_deposit_images_list" );

				initialImage = new DepositImage( transaction, accountId );

				this.norviNo = norviNo;
				// Inserting at 0 shifts every returned image up by one, e.g. three returned images
				// become positions 1 to 3 of four.
				this.norviNo.add( 0, initialImage );

				RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( this, RecyclerView.VERTICAL, false );
				recyclerView.setLayoutManager( layoutManager );
				transaction.getDepositId();
				RecyclerView.Adapter adapter = new DepositImagesAdapter( norviNo, getCallManager(), this );
				recyclerView.setAdapter( adapter );
				break;
			case 7605:
				switch ( nStatus ) {
					case 200:
						ImageForTransaction imageForTransaction = Objects.requireNonNull( ( ImageForTransaction ) bundle.getSerializable( "com.dortevik.intent.extra.IMAGE_FOR_TRANSACTION" ) );
						// encodedImage must be Base64 text; BitmapFactory returns null when the
						// decoded bytes are no image.
						byte[] decodedImage = Base64.decode( imageForTransaction.encodedImage, Base64.DEFAULT );
						Bitmap bitmap = BitmapFactory.decodeByteArray( decodedImage, 0, decodedImage.length );
						// Name is "bitmap_" plus the current time in milliseconds, e.g.
						// bitmap_12345.png; two results in the same millisecond would share one
						// name.
						String fileName = new StringBuilder( "bitmap_" ).append( String.valueOf( new Date().getTime() ) ).append( ".png" ).toString();

						// Failures here, including a null bitmap when the bytes do not decode, are
						// only printed. The viewer is then not opened.
						try {
							// try-with-resources closes the stream before recycle, and
							// MODE_PRIVATE replaces any file already under that name.
							try ( FileOutputStream fos = openFileOutput( fileName, Context.MODE_PRIVATE ) ) {
								// Compressed at quality 80 of 100.
								bitmap.compress( Bitmap.CompressFormat.JPEG, 80, fos );
							}
							bitmap.recycle();
						} catch ( Exception e ) {
							e.printStackTrace();
							break;
						}

						// Only the file name is passed; the viewer reads the file itself from
						// private storage.
						showAttachedImage( transaction, fileName );
						break;
					case 201:
						showErrorToast( bundle.getString( Intent.EXTRA_TEXT ) );
						break;
				}
				break;
		}
	}


	@Override
	public void onCreateContent( Bundle saved ) {
		// The intent extras are read before the layout is set; transaction must be non-null
		// because the image request below dereferences it.
		transaction = ( DepositTransaction ) getIntent().getSerializableExtra( "com.dortevik.extra.DEPOSIT_IMAGES_TRANSACTION" );
		accountId = getIntent().getStringExtra( "com.dortevik.extra.ACCOUNT_ID_FORMATTED" );

		setContentView( R.layout.deposit_images_activity );

		Analytics.setScreenTitle( this, AppStrings.stringResources.getString( R.string.alias_dashboard_screentitlefontbatchdeposit_txt ), false );

		recyclerView = findViewById( R.id.deposit_images_recycler_view );
		getCallManager().execute( new LoadDepositImagesAction( transaction.getDepositId() ) );
	}

	public void showAttachedImage( DepositTransaction depositTransaction, String fileName ) {
		Intent intent;

		intent = new Intent( this, AttachedImageActivity.class );

		intent.putExtra( "com.dortevik.extra.TRANSACTION_ID", depositTransaction.getTransactionId() );
		intent.putExtra( "com.dortevik.extra.IMAGE_FILE_NAME", fileName );

		// Started with request code 2.
		startActivityForResult( intent, 2 );
	}

	/**
	 * index is a position in norviNo, counting the inserted entry at 0.
	 */
	public void openImageViewer( int index ) {
		Intent intent = new Intent( this, NorviNoViewerActivity.class );
		Bundle bundle = new Bundle();
		bundle.putSerializable( "deposit_image_view_list", norviNo );
		bundle.putInt( "deposit_image_view_position", index );
		intent.putExtras( bundle );
		startActivity( intent );
	}


	/**
	 * The message is shown through a call-manager action instead of directly on this screen.
	 */
	public void showMessage( String message ) {
		getCallManager().execute( new ShowMessageAction( message ) );
	}
}
