// Stand-in for the crop-box view library (not served here): a view that shows an image stretched
// over the whole view, over the view's background, and a box on it that the user drags to move it
// or drags by a corner to resize it. When the user lets go of a box they changed, the listener
// hears its edges in the image's pixels.
package me.littlecheesecake.croplayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.littlecheesecake.croplayout.handler.OnBoxChangedListener;
import me.littlecheesecake.croplayout.model.ScalableBox;

public class EditPhotoView extends View {

	/** How near a corner, in the view's pixels, a touch grabs it. */
	private static final float CORNER_REACH = 40;
	/** The smallest box side, in the image's pixels. */
	private static final int MIN_SIDE = 20;
	private static final int MOVE = 4;
	private static final int NONE = -1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect imageBounds = new Rect();
	private EditableImage image;
	private OnBoxChangedListener listener;
	/** The corner being dragged (0 top left, 1 top right, 2 bottom right, 3 bottom left), MOVE or NONE. */
	private int dragging = NONE;
	private boolean changed;
	private float lastX;
	private float lastY;

	public EditPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(Context context, EditableImage image) {
		this.image = image;
		invalidate();
	}

	public void setOnBoxChangedListener(OnBoxChangedListener listener) {
		this.listener = listener;
	}

	private float scaleX() {
		return (float) getWidth() / image.getBitmap().getWidth();
	}

	private float scaleY() {
		return (float) getHeight() / image.getBitmap().getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image == null) {
			return;
		}
		imageBounds.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(image.getBitmap(), null, imageBounds, null);
		ScalableBox box = image.getBox();
		RectF r = new RectF(box.getX1() * scaleX(), box.getY1() * scaleY(), box.getX2() * scaleX(), box.getY2() * scaleY());
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		canvas.drawRect(r, paint);
		paint.setStyle(Paint.Style.FILL);
		float h = CORNER_REACH / 4;
		canvas.drawRect(r.left - h, r.top - h, r.left + h, r.top + h, paint);
		canvas.drawRect(r.right - h, r.top - h, r.right + h, r.top + h, paint);
		canvas.drawRect(r.right - h, r.bottom - h, r.right + h, r.bottom + h, paint);
		canvas.drawRect(r.left - h, r.bottom - h, r.left + h, r.bottom + h, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (image == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = grab(x, y);
			changed = false;
			lastX = x;
			lastY = y;
			return dragging != NONE;
		case MotionEvent.ACTION_MOVE:
			if (dragging != NONE) {
				drag(Math.round((x - lastX) / scaleX()), Math.round((y - lastY) / scaleY()));
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging != NONE && changed && listener != null) {
				ScalableBox box = image.getBox();
				listener.onChanged(box.getX1(), box.getY1(), box.getX2(), box.getY2());
			}
			dragging = NONE;
			return true;
		default:
			return true;
		}
	}

	/** What a touch at (x, y) in the view takes hold of: a corner, the box, or nothing. */
	private int grab(float x, float y) {
		ScalableBox box = image.getBox();
		float[] cornersX = { box.getX1() * scaleX(), box.getX2() * scaleX(), box.getX2() * scaleX(), box.getX1() * scaleX() };
		float[] cornersY = { box.getY1() * scaleY(), box.getY1() * scaleY(), box.getY2() * scaleY(), box.getY2() * scaleY() };
		for (int i = 0; i < 4; i++) {
			if (Math.abs(x - cornersX[i]) < CORNER_REACH && Math.abs(y - cornersY[i]) < CORNER_REACH) {
				return i;
			}
		}
		if (x > cornersX[0] && x < cornersX[1] && y > cornersY[0] && y < cornersY[2]) {
			return MOVE;
		}
		return NONE;
	}

	/** Moves the box or the dragged corner by (dx, dy) image pixels, keeping the box on the image. */
	private void drag(int dx, int dy) {
		ScalableBox box = image.getBox();
		int width = image.getBitmap().getWidth();
		int height = image.getBitmap().getHeight();
		int x1 = box.getX1();
		int y1 = box.getY1();
		int x2 = box.getX2();
		int y2 = box.getY2();
		if (dragging == MOVE) {
			dx = Math.max(-x1, Math.min(width - x2, dx));
			dy = Math.max(-y1, Math.min(height - y2, dy));
			x1 += dx;
			x2 += dx;
			y1 += dy;
			y2 += dy;
		} else {
			if (dragging == 0 || dragging == 3) {
				x1 = Math.max(0, Math.min(x2 - MIN_SIDE, x1 + dx));
			} else {
				x2 = Math.min(width, Math.max(x1 + MIN_SIDE, x2 + dx));
			}
			if (dragging == 0 || dragging == 1) {
				y1 = Math.max(0, Math.min(y2 - MIN_SIDE, y1 + dy));
			} else {
				y2 = Math.min(height, Math.max(y1 + MIN_SIDE, y2 + dy));
			}
		}
		if (x1 != box.getX1() || y1 != box.getY1() || x2 != box.getX2() || y2 != box.getY2()) {
			box.set(x1, y1, x2, y2);
			changed = true;
		}
	}
}
