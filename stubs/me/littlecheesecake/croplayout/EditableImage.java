// Stand-in for the crop-box view library (not served here): an image from the app's drawables and
// the box on it. Without a box set, the box is the whole image.
package me.littlecheesecake.croplayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import me.littlecheesecake.croplayout.model.ScalableBox;

public class EditableImage {

	private final Bitmap bitmap;
	private ScalableBox box;

	public EditableImage(Context context, int drawableResId) {
		bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
		box = new ScalableBox(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ScalableBox getBox() {
		return box;
	}

	public void setBox(ScalableBox box) {
		this.box = box;
	}
}
