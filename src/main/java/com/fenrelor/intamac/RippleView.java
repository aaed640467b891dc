/*
 * Turns a RelativeLayout into a touch surface that draws an expanding, fading circle over its
 * children. Touches reach a GestureDetector through onTouchEvent, and also through
 * onInterceptTouchEvent while children handle them. A tap or long press calls createAnimation,
 * which fixes the centre and maximum radius and sets mAnimationRunning. draw() then paints one
 * frame and posts runnable to invalidate again every FRAME_RATE ms until mTimer * FRAME_RATE
 * reaches DURATION. Ripple type 1 also captures a snapshot of the view and draws a growing
 * circular cutout of it. hasToZoom adds a scale animation that grows the view and shrinks it back.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

@SuppressLint("ClickableViewAccessibility")
public class RippleView extends RelativeLayout {
    private int mRippleColor;
    private int mRipplePadding;
    private Paint mPaint;

    private Bitmap mOriginBitmap;

    /**
     * FRAME_RATE is both the delay in ms between frames and the time each frame adds to progress.
     * DURATION is the total ripple time in ms, and PAINT_ALPHA is the starting opacity, 0 to 255.
     */
    private int FRAME_RATE = 10;
    private int DURATION = 400;
    private int PAINT_ALPHA = 90;
    private GestureDetector gestureDetector;

    /**
     * mTimer counts frames drawn in the current ripple. mTimerEmpty counts frames of the type-1
     * snapshot phase.
     */
    private int mTimer = 0;
    private int mTimerEmpty = 0;

    /**
     * -1 means the snapshot phase has not started. When it starts, this holds the ripple time
     * remaining at that point.
     */
    private int mDurationEmpty = -1;

    private Handler canvasHandler;
    private float mRadiusMax = 0;

    private boolean mAnimationRunning = false;

    private int WIDTH;
    private int HEIGHT;

    private float x = -1;
    private float y = -1;

    private ScaleAnimation scaleAnimation;
    private Integer rippleType;
    private Boolean hasToZoom;
    private Boolean isCentered;


    private float mZoomScale;
    private int mZoomDuration;

    /**
     * Posted once per frame by draw(). Each invalidate() leads to another draw(), which keeps the
     * animation going.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public RippleView(Context context) {
        super(context);
        init(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Skips all setup in the layout editor preview.
        if (isInEditMode())
            return;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView);

        // Reads the styleable attributes by index. Each one that is missing keeps the default
        // shown, or the field's current value.
        mRippleColor = typedArray.getColor(2, getResources().getColor(R.color.rippelColor));
        rippleType = typedArray.getInt(6, 0);
        hasToZoom = typedArray.getBoolean(7, false);
        isCentered = typedArray.getBoolean(1, false);
        DURATION = typedArray.getInteger(4, DURATION);
        FRAME_RATE = typedArray.getInteger(3, FRAME_RATE);
        PAINT_ALPHA = typedArray.getInteger(0, PAINT_ALPHA);
        mRipplePadding = typedArray.getDimensionPixelSize(5, 0);

        canvasHandler = new Handler();
        mZoomScale = typedArray.getFloat(9, 1.03f);
        mZoomDuration = typedArray.getInt(8, 200);

        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRippleColor);
        mPaint.setAlpha(PAINT_ALPHA);

        // Let the layout draw itself so the ripple is rendered
        setWillNotDraw(false);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                super.onLongPress(motionEvent);
                animateRipple(motionEvent);

            }
        });

        // The drawing cache lets createAnimation take a snapshot of the view for type-1 ripples.
        setDrawingCacheEnabled(true);
        setClickable(true);

    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the ripple circle is painted on top of them.
        super.draw(canvas);

        if (mAnimationRunning) {
            // With DURATION 400 and FRAME_RATE 10, this ends at mTimer 40. The state is reset and
            // one more invalidate() redraws the view without a circle.
            if (DURATION <= mTimer * FRAME_RATE) {

                mAnimationRunning = false;
                mTimer = 0;
                mDurationEmpty = -1;
                mTimerEmpty = 0;
                invalidate();
                return;
            } else
                canvasHandler.postDelayed(runnable, FRAME_RATE);

            if (mTimer == 0)
                canvas.save();

            // Radius grows linearly from 0 to mRadiusMax. With FRAME_RATE 10 and DURATION 400,
            // mTimer 20 gives 200 / 400 * mRadiusMax, half of the maximum.
            canvas.drawCircle(x, y, mRadiusMax * ((float) (mTimer * FRAME_RATE) / DURATION), mPaint);
            mPaint.setColor(Color.parseColor("#ffff4444"));


            if (rippleType == 1 && mOriginBitmap != null) {

                // Type 1 starts its snapshot phase once progress passes 0.4. With 400/10 that is
                // mTimer 17 (170/400), so mDurationEmpty is 230. The cutout radius then grows as 4
                // * mRadiusMax * (mTimerEmpty * 10 / 230).
                if (((float) (mTimer * FRAME_RATE)) / DURATION > 0.4f) {

                    if (mDurationEmpty == -1)
                        mDurationEmpty = DURATION - (mTimer * FRAME_RATE);

                    mTimerEmpty++;
                    Bitmap mCopy = getCircleBitmap((int) ((mRadiusMax * 4) * (((float) (mTimerEmpty * FRAME_RATE)) / mDurationEmpty)));
                    canvas.drawBitmap(mCopy, 0, 0, mPaint);
                    // Each frame allocates a fresh bitmap, which is released right after it is
                    // drawn.
                    mCopy.recycle();

                }
            }


            // Puts back the configured colour after the fixed colour used for the snapshot pass,
            // so the next frame's circle uses it.
            mPaint.setColor(mRippleColor);
            if (rippleType == 1) {
                if (((float) (mTimer * FRAME_RATE)) / DURATION > 0.6f) {
                    // After progress 0.6, type 1 fades by the snapshot phase's progress. Other
                    // types fade by overall progress: at mTimer 20, alpha is 90 - 90 * 0.5 = 45.
                    mPaint.setAlpha((int) (PAINT_ALPHA - ((PAINT_ALPHA) * (((float) (mTimerEmpty * FRAME_RATE)) / mDurationEmpty))));

                } else
                    mPaint.setAlpha(PAINT_ALPHA);
            } else
                mPaint.setAlpha((int) (PAINT_ALPHA - ((PAINT_ALPHA) * (((float) (mTimer * FRAME_RATE)) / DURATION))));

            mTimer++;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        WIDTH = w;
        HEIGHT = h;
        // Pivots on the view centre and repeats once in reverse, so the view grows to mZoomScale
        // and shrinks back. With the default 200 ms that takes 400 ms in total.
        scaleAnimation = new ScaleAnimation(1.0f, mZoomScale, 1.0f, mZoomScale, w / 2, h / 2);
        scaleAnimation.setDuration(mZoomDuration);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);

    }


    public void animateRipple(MotionEvent event) {
        createAnimation(event.getX(), event.getY());
    }


    public void animateRipple(final float x, final float y) {
        createAnimation(x, y);
    }

    public void createAnimation(final float x, final float y) {
        // A new touch is ignored while a ripple is running, so ripples never overlap.
        if (mAnimationRunning)
            return;

        if (hasToZoom)
            this.startAnimation(scaleAnimation);
        // The radius is half the larger side unless the type is 2, minus the padding. For example,
        // 300x100 with type 0 and padding 10 gives 150 - 10 = 140.
        mRadiusMax = Math.max(WIDTH, HEIGHT);


        if (rippleType != 2)
            mRadiusMax /= 2;

        mRadiusMax -= mRipplePadding;
        // Centered ripples and type 1 ignore the touch point and start from the middle of the
        // view.
        if (isCentered || rippleType == 1) {
            this.x = WIDTH / 2;
            this.y = HEIGHT / 2;
        } else {
            this.x = x;
            this.y = y;
        }
        this.mAnimationRunning = true;

        // The snapshot is taken only on the first type-1 ripple and reused after that.
        if (rippleType == 1 && mOriginBitmap == null)
            mOriginBitmap = getDrawingCache(true);

        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true for a confirmed single tap-up. Long presses start the ripple
        // through the listener instead.
        if (gestureDetector.onTouchEvent(event))
            animateRipple(event);


        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Feeds touches headed for children into the ripple logic, then lets the default decide
        // whether to intercept them.
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Draws an opaque circle of the given radius at the ripple centre on a transparent bitmap the
     * size of the snapshot. SRC_IN then keeps the snapshot only inside that circle.
     */
    private Bitmap getCircleBitmap(final int radius) {
        final Bitmap output = Bitmap.createBitmap(mOriginBitmap.getWidth(), mOriginBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(x, y, radius, mPaint);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mOriginBitmap, 0, 0, mPaint);
        return output;
    }

    public void setRippleColor(final int color) {
        // Only stores the colour. It reaches the paint at the next frame of a running ripple.
        mRippleColor = color;
    }

    public int getRippleColor() {
        return mRippleColor;
    }
}
