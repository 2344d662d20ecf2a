/*
 * Hosts the libGDX game inside an Android activity and carries out the requests the game posts
 * through ActivityRequestHandler: picking or capturing a photo, saving, deleting and sharing
 * images, and toggling the ad banner and a loading dialog. The Handler is built in onCreate on the
 * main thread, so these requests run on the UI thread. A photo returned by the gallery or camera
 * is decoded at reduced size, turned upright from its EXIF orientation and scaled up if it is too
 * small. It is then encoded to bytes and handed to the menu scene. Those bytes are also kept in a
 * static field so that a recreated activity passes them to its new game. Flurry sessions and
 * banner fetching follow onStart and onStop.
 */
package com.zalribex.boxingface;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PixmapIO;
import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.zalribex.boxingface.utils.Constants;
import com.zalribex.boxingface.utils.FileUtils;
import com.zalribex.boxingface.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidGame extends AndroidApplication implements
		FlurryAdListener {

	private static BoxingFaceGame game;
	/**
	 * Static so it outlives the activity instance: onCreate hands it to the new game and then
	 * nulls it, and prepareBitmap refills it after each photo is picked.
	 */
	private static byte[] photoBytes;

	private final static String FLURRY_KEY = "YOUR_FLURRY_API_KEY"; 
	private final static String AD_SPACE = "BoxingFaceTopBanner";

	/**
	 * The camera output target. It is saved and restored with the instance state because the
	 * activity may be recreated while the camera app is open, and onActivityResult decodes from it
	 * afterwards.
	 */
	private Uri fileUri;
	private File imageFile;
	private ViewGroup adView;
	/**
	 * Counts showLoading calls not yet matched by hideLoading, so nested shows need the same
	 * number of hides before the dialog closes.
	 */
	private int contLoading = 0;
	private ProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		RelativeLayout layout = new RelativeLayout(this);
		// The what codes handled here are the ones ActivityRequestHandler sends. Requests posted
		// from the game's rendering thread are run on the UI thread, where toasts, dialogs and
		// startActivity are allowed.
		ActivityRequestHandler.getInstance().setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case Constants.MESSAGE_OPEN_GALLERY:// abrir album
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						startActivityForResult(photoPickerIntent, Constants.REQUEST_CODE_SELECT_PICTURE); 
						break;
					case Constants.MESSAGE_OPEN_CAMERA:// activar camara
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The Uri is stored in a field because the camera writes the image there
						// and onActivityResult reads it back from there.
						fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
						if (fileUri != null) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
							startActivityForResult(intent, Constants.REQUEST_CODE_CAPTURE_IMAGE_ACTIVITY);
						} else {
							Toast.makeText(AndroidGame.this, getString(R.string.sd_card_not_mounted), Toast.LENGTH_SHORT).show();
						}
						break;
					case Constants.MESSAGE_SAVE_PIXMAP: //savePhoto
						try {
							String photoName = msg.getData().getString(Constants.PARAM_PHOTO_NAME);
							String fileName = FileUtils.getRootFolder() + photoName;
							FileHandle fileHandle = new FileHandle(fileName);
							// Writes the Pixmap that savePhoto left in
							// ActivityRequestHandler.pixmap. The field is cleared only on the
							// success path, after the write and the storage update.
							PixmapIO.writePNG(fileHandle, ActivityRequestHandler.pixmap);
							FileUtils.updateStorage(fileName);
							ActivityRequestHandler.pixmap = null;
							Toast.makeText(AndroidGame.this, getString(R.string.photo_saved_in_gallery), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							Toast.makeText(AndroidGame.this, getString(R.string.error_saving_photo), Toast.LENGTH_SHORT).show();
						}
						break;
					case Constants.MESSAGE_DELETE_PHOTO://deletePhoto
						try {
							FileUtils.deleteFile(msg.getData().getString(Constants.PARAM_PHOTO_NAME), false);
							FileUtils.updateStorage(FileUtils.getFileFullPath(msg.getData().getString(Constants.PARAM_PHOTO_NAME)));
						} catch (Exception e) {
							Toast.makeText(AndroidGame.this, getString(R.string.error_deleting_photo), Toast.LENGTH_SHORT).show();
						}
						break;
					case Constants.MESSAGE_SHARE_PHOTO: //sharePhoto
						try {
							String photoName = msg.getData().getString(Constants.PARAM_PHOTO_NAME);
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + FileUtils.getFileFullPath(photoName)));
							shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
							// A positive score is formatted into the message text; a score of zero
							// or below uses the text without points.
							if (msg.arg1 > 0) {
								shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message, msg.arg1));
							} else {
								shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message_no_points));
							}
							startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
						} catch (Exception e) {
							Toast.makeText(AndroidGame.this, getString(R.string.error_sharing_photo), Toast.LENGTH_SHORT).show();
						}
						break;
					case Constants.MESSAGE_SHOW_BANNER:
						if (adView != null) {
							// arg1 is 1 to show and 0 to hide, as encoded by
							// ActivityRequestHandler.showBanner.
							if (msg.arg1 == 1) {
								FlurryAds.fetchAd(AndroidGame.this, AD_SPACE, adView, FlurryAdSize.BANNER_TOP);
								FlurryAds.displayAd(AndroidGame.this, AD_SPACE, adView);
								loadNewAd();
								adView.setVisibility(View.VISIBLE);
							} else {
								adView.setVisibility(View.INVISIBLE);
							}
						}
						break;
					case Constants.MESSAGE_SHOW_LOADING:
						if (msg.arg1 == 1) {
							showLoading();
						} else {
							hideLoading();
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AndroidGame.this, getString(R.string.sd_card_not_mounted), Toast.LENGTH_SHORT).show();
				}
			}
		});

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		// photoBytes is non-null only when a photo was picked before the activity was recreated.
		// In that case the game opens the adjust scene with it, and the field is cleared so that a
		// later launch starts at the menu.
		game = new BoxingFaceGame(ActivityRequestHandler.getInstance(), new SynchronousHandler(), photoBytes);
		photoBytes = null;
		View gameView = initializeForView(game, cfg);
		layout.addView(gameView);

		// The banner container is laid over the game view, aligned to the top of the
		// RelativeLayout.
		adView = new FrameLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(adView, params);

		setContentView(layout);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, FLURRY_KEY);
		FlurryAds.setAdListener(this);
		// Every start fetches a banner into adView, and spaceDidReceiveAd displays it once it
		// arrives.
		FlurryAds.fetchAd(this, AD_SPACE, adView, FlurryAdSize.BANNER_TOP);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAds.removeAd(this, AD_SPACE, adView);
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Kept when the system recreates the activity, so the next onCreate still gets the photo.
		if (isFinishing()) {
			photoBytes = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results do nothing, so the photo the game already holds stays as it is.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			switch (requestCode) {
			case Constants.REQUEST_CODE_SELECT_PICTURE: //OPEN ALBUM
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column, because loadAdjustedBitmap and ExifInterface both take a path.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				cursor.close();
				bitmap = loadAdjustedBitmap(filePath);
				break;
			case Constants.REQUEST_CODE_CAPTURE_IMAGE_ACTIVITY: //OPEN CAMERA
				bitmap = loadAdjustedBitmap(fileUri);
				break;
			}
			// Removes the last file created for the camera, whose content has now been decoded
			// into bitmap.
			if (imageFile != null) {
				imageFile.delete();
			}
			prepareBitmap(bitmap);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (fileUri != null) {
			outState.putString("fileUri", fileUri.toString());
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState.containsKey("fileUri")) {
			fileUri = Uri.parse(savedInstanceState.getString("fileUri"));
		}

	}

	private Bitmap loadAdjustedBitmap(Uri uri) {
		return loadAdjustedBitmap(uri.getPath());
	}

	/**
	 * Decodes in two passes: the first reads only the size, and the second decodes with
	 * inSampleSize so that a large photo is never loaded at full resolution. Returns null when the
	 * file cannot be decoded or the EXIF read throws.
	 */
	private Bitmap loadAdjustedBitmap(String photoPath) {
		Bitmap bitmap = null;
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, bmOptions);

		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		Point modAdjPt = getAdjustedSize(photoW, photoH, 1f);
		// Integer division of the photo size by the screen-fitted target. If SCREEN_WIDTH were
		// 480, a 1200x1600 portrait photo would give a target of 480x640 and min(2, 2) = 2, so it
		// decodes at 600x800. A photo smaller than the target gives 0, which the decoder treats as
		// 1.
		int scaleFactor = Math.min(photoW / modAdjPt.x, photoH / modAdjPt.y);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Bitmap bitmapAux = BitmapFactory.decodeFile(photoPath, bmOptions);
		if (bitmapAux == null) {
			return null;
		}
		int w = bitmapAux.getWidth();
		int h = bitmapAux.getHeight();
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			// Only the three rotation values turn the image. NORMAL and the mirrored orientations
			// leave it as decoded.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			boolean rotate = false;
			int angle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate = true;
				angle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate = true;
				angle = 180;
			} else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate = true;
				angle = -90;
			} else if(orientation == ExifInterface.ORIENTATION_UNDEFINED && w > h) {
				// no orientation info: assume a landscape image must be turned upright
				rotate = true;
				angle = 90;
			}
			if(rotate) {
				Matrix mtx = new Matrix();
				mtx.postRotate(angle);
				// A 90 or -90 degree turn swaps width and height. The unrotated source is recycled
				// once the rotated copy exists.
				bitmap = Bitmap.createBitmap(bitmapAux, 0, 0, w, h, mtx, false);
				bitmapAux.recycle();
			} else {
				bitmap = bitmapAux;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.sd_card_not_mounted), Toast.LENGTH_SHORT).show();
		}
		return bitmap;
	}
	
	/**
	 * Fits a target size to the screen while keeping the photo's aspect ratio. Portrait photos are
	 * matched to SCREEN_WIDTH, and landscape or square ones to SCREEN_HEIGHT, each multiplied by
	 * per; the other side is divided by w/h.
	 */
	private Point getAdjustedSize(float w, float h, float per) {
		Point p = null;
		float ratio = w / h;
		if (w < h) {
			p = new Point((int) (Constants.SCREEN_WIDTH * per), (int) ((Constants.SCREEN_WIDTH * per) / ratio));
		} else {
			p = new Point((int) (Constants.SCREEN_HEIGHT * per), (int) ((Constants.SCREEN_HEIGHT * per) / ratio));
		}
		return p;
	}

	/**
	 * Upscales the bitmap if either side is below 1.2 times the screen-fitted size. Its bytes are
	 * then stored in the static photoBytes and given to the menu scene, and the bitmap is
	 * recycled, so only the bytes survive. A null bitmap from a failed decode does nothing.
	 */
	private void prepareBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			Point p = getAdjustedSize(bitmap.getWidth(), bitmap.getHeight(), 1.2f);
			if (bitmap.getWidth() < p.x || bitmap.getHeight() < p.y) {
				Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, p.x, p.y, false);
				bitmap.recycle();
				bitmap = scaleBitmap;
			}
			photoBytes = ImageUtils.getBytes(bitmap);
			game.getMenuScene().setPhotoBytes(photoBytes);
			bitmap.recycle();
		}
	}

	private static final int MEDIA_TYPE_IMAGE = 1;

	/** Create a file Uri for saving an image */
	private Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/** Create a File for saving an image */
	private File getOutputMediaFile(int type) {

		File mediaFile = null;

		// Without mounted external storage it returns null and leaves imageFile unchanged.
		if (android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState())) {
			File mediaStorageDir = Environment.getExternalStorageDirectory();

			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Log.d(Constants.LOG_TAG, "failed to create directory");
					return null;
				}
			}
			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			String fileDir = mediaStorageDir.getPath()
					+ File.separator + "IMG_" + timeStamp + ".jpg";
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(fileDir);
			}
			// Remembered so that onActivityResult can delete the file once it is decoded.
			imageFile = mediaFile;
		}
		return mediaFile;
	}

	private void loadNewAd() {
	}

	@Override
	public boolean shouldDisplayAd(String adSpace, FlurryAdType type) {
		return true;
	}

	/**
	 * Called after a fetch from onStart or from the banner message, and shows the received ad in
	 * adView.
	 */
	@Override
	public void spaceDidReceiveAd(String adSpace) {
		FlurryAds.displayAd(this, adSpace, adView);
	}

	@Override
	public void spaceDidFailToReceiveAd(String adSpace) {
	}

	@Override
	public void onRendered(String adSpace) {
	}

	@Override
	public void onRenderFailed(String adSpace) {
	}

	@Override
	public void onVideoCompleted(String adSpace) {
	}

	@Override
	public void onAdClicked(String adSpace) {

	}

	@Override
	public void onAdClosed(String adSpace) {
	}

	@Override
	public void onAdOpened(String adSpace) {
		
	}

	@Override
	public void onApplicationExit(String adSpace) {
		
	}
	
	public void showLoading() {
		showLoading(R.string.loading);
	}

	public void showLoading(int mensajeId) {
		showLoading(getResources().getString(mensajeId));
	}

	/**
	 * Every call raises the counter. An existing dialog is reused with the new message and shown
	 * again if hidden; otherwise an indeterminate, non-cancelable dialog is created.
	 */
	public void showLoading(final String mensaje) {
		++contLoading;
		if (loadingDialog != null) {
			loadingDialog.setMessage(mensaje);
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} else {
			loadingDialog = ProgressDialog.show(this, "", mensaje, true, false);
		}
	}

	/**
	 * Closes the dialog only when the count reaches zero, and resets extra hides to zero so they
	 * cannot offset later shows. For example, show, show, hide leaves a count of 1 and the dialog
	 * open; one more hide closes it.
	 */
	public void hideLoading() {
		--contLoading;
		if (contLoading <= 0) {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
			contLoading = 0;
		}
	}

}
