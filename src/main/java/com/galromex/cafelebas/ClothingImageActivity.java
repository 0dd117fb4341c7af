package com.galromex.cafelebas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo of a clothing: take one with the camera, pick one from the gallery, or remove it. The
 * chosen photo is written to a new file whose path goes back through imagePath (null: no photo);
 * the clothing screen moves it to imagesPath + ID + ".jpg" when it saves.
 */
public class ClothingImageActivity extends android.support.v7.app.ActionBarActivity {

	/** The folder of the clothing photos; the grid reads imagesPath + ID + ".jpg". */
	static String imagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CafeLebas/Images/";
	/** The photo file shown and handed back, or null. */
	static String imagePath;

	AppStrings appStrings;
	private ImageView imageView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clothing_image);
		appStrings = AppStrings.initialize(this);
		AppSettings settings = AppSettings.initialize(this);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		titleView = (TextView) v.findViewById(R.id.TitleBarTextView);
		settings.applyTypefaceAndSize(titleView);
		getSupportActionBar().setCustomView(v);
		setTitle(appStrings.getLocalizedString(R.string.ClothingImage));

		imageView = (ImageView) findViewById(R.id.ClothingPhotoImageView);
		Button cameraButton = (Button) findViewById(R.id.CameraButton);
		Button galleryButton = (Button) findViewById(R.id.GalleryButton);
		Button deleteButton = (Button) findViewById(R.id.DeleteImageButton);
		cameraButton.setText(appStrings.getLocalizedString(R.string.TakePhoto));
		galleryButton.setText(appStrings.getLocalizedString(R.string.ChoosePhoto));
		deleteButton.setText(appStrings.getLocalizedString(R.string.RemoveImage));
		settings.applyTypefaceAndSize(cameraButton);
		settings.applyTypefaceAndSize(galleryButton);
		settings.applyTypefaceAndSize(deleteButton);
		cameraButton.setOnClickListener(new TakePhotoClickListener(this));
		galleryButton.setOnClickListener(new ChoosePhotoClickListener(this));
		deleteButton.setOnClickListener(new DeleteImageClickListener(this));
		showImage();
	}

	/** Takes a photo with the camera app (request 1). */
	void takePhoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	/** Picks a picture from the gallery (request 2). */
	void choosePhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	void removeImage() {
		imagePath = null;
		showImage();
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		try {
			new File(imagesPath).mkdirs();
			File file = new File(imagesPath + "new" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			if (requestCode == 1) {
				// The camera app hands back its picture in the extra "data".
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				in.close();
			}
			out.close();
			imagePath = file.getPath();
			showImage();
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showImage() {
		if (imagePath == null)
			imageView.setImageDrawable(null);
		else
			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
	}

	@Override
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
		titleView.setText(title);
	}
}
