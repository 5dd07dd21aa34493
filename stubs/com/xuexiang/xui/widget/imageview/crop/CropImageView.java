// Stand-in for XUI (com.xuexiang.xui.widget.imageview.crop.CropImageView): shows an image file with a crop frame that can be moved and resized, and crops that rectangle of the bitmap.
package com.xuexiang.xui.widget.imageview.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int GUIDELINES_OFF = 0;
    private static final int GUIDELINES_ON_TOUCH = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mView = new RectF();
    private Bitmap mBitmap;
    /** The crop frame, in bitmap pixels. */
    private final RectF mCrop = new RectF();
    private int mGuidelines = GUIDELINES_ON_TOUCH;
    private boolean mFixedAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean mResizing;
    private boolean mTouching;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** 0: no guidelines, 1: while the frame is touched, 2: always. */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixedAspectRatio = fixed;
        resetCrop();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mAspectRatioX = aspectRatioX;
            mAspectRatioY = aspectRatioY;
        }
        resetCrop();
    }

    public void setImagePath(String path) {
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        resetCrop();
    }

    /** The chosen rectangle of the image, or null when no image could be read. */
    public Bitmap cropImage() {
        if (mBitmap == null) {
            return null;
        }
        int left = Math.round(mCrop.left);
        int top = Math.round(mCrop.top);
        int width = Math.max(1, Math.min(Math.round(mCrop.width()), mBitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(mCrop.height()), mBitmap.getHeight() - top));
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /** The frame starts as the largest centred rectangle of the image (of the fixed ratio, if any). */
    private void resetCrop() {
        if (mBitmap != null) {
            float width = mBitmap.getWidth();
            float height = mBitmap.getHeight();
            if (mFixedAspectRatio) {
                float ratio = (float) mAspectRatioX / mAspectRatioY;
                if (width / height > ratio) {
                    width = height * ratio;
                } else {
                    height = width / ratio;
                }
            }
            float left = (mBitmap.getWidth() - width) / 2;
            float top = (mBitmap.getHeight() - height) / 2;
            mCrop.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    /** Bitmap pixels per view pixel when the image is fitted in the view and centred; sets mView to its place. */
    private float layoutImage() {
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float left = (getWidth() - mBitmap.getWidth() * scale) / 2;
        float top = (getHeight() - mBitmap.getHeight() * scale) / 2;
        mView.set(left, top, left + mBitmap.getWidth() * scale, top + mBitmap.getHeight() * scale);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = layoutImage();
        canvas.drawBitmap(mBitmap, null, mView, null);
        RectF frame = new RectF(mView.left + mCrop.left * scale, mView.top + mCrop.top * scale,
                mView.left + mCrop.right * scale, mView.top + mCrop.bottom * scale);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(mView.left, mView.top, mView.right, frame.top, mPaint);
        canvas.drawRect(mView.left, frame.bottom, mView.right, mView.bottom, mPaint);
        canvas.drawRect(mView.left, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, mView.right, frame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
        if (mGuidelines != GUIDELINES_OFF && (mGuidelines != GUIDELINES_ON_TOUCH || mTouching)) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, mPaint);
                canvas.drawLine(frame.left, y, frame.right, y, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float scale = layoutImage();
        // Touch position in bitmap pixels.
        float x = (event.getX() - mView.left) / scale;
        float y = (event.getY() - mView.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float corner = 24 * getResources().getDisplayMetrics().density / scale;
                // Only the bottom-right corner starts a resize in this stub; the library's cropper
                // also takes the other corners and the edges as handles.
                mResizing = Math.abs(x - mCrop.right) < corner && Math.abs(y - mCrop.bottom) < corner;
                mTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mResizing) {
                    resizeTo(x, y);
                } else {
                    // A drag that starts anywhere, even outside the frame, moves the frame here,
                    // whereas the library's cropper moves it only when the press lands inside it.
                    float dx = Math.max(-mCrop.left, Math.min(x - mLastX, mBitmap.getWidth() - mCrop.right));
                    float dy = Math.max(-mCrop.top, Math.min(y - mLastY, mBitmap.getHeight() - mCrop.bottom));
                    mCrop.offset(dx, dy);
                }
                break;
            default:
                mTouching = false;
                break;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /** Moves the bottom-right corner of the frame, keeping it inside the image and, if fixed, its ratio. */
    private void resizeTo(float x, float y) {
        float min = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 10f;
        float width = Math.max(min, Math.min(x, mBitmap.getWidth()) - mCrop.left);
        float height = Math.max(min, Math.min(y, mBitmap.getHeight()) - mCrop.top);
        if (mFixedAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            width = Math.min(width, (mBitmap.getHeight() - mCrop.top) * ratio);
            height = width / ratio;
        }
        mCrop.right = mCrop.left + width;
        mCrop.bottom = mCrop.top + height;
    }
}
