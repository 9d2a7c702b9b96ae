/*
 * Draws a three-layer bar. The constructor first decodes only image sizes to build destination
 * rects, scaled by ScaleUtil and centred on one point, then decodes the bitmaps for full-image
 * source rects. setMaxValue must receive a non-zero value before setProgress. setProgress crops
 * the filler source and destination by the same fraction, moves the header and invalidates, so
 * onDraw repaints from the updated rects.
 */
package com.telmevex.car.view2d.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telmevex.gui.customview.ScaleUtil;
import com.telmevex.moto11.mtkb.R;

/**
 *         This class is aimed to show progress bar.
 *         It contains three parts: background, filler and header.
 *         Controlled by setProgress method. Accept integer.
 *         It should be done with a predefined max value.
 */

public class ProgressBarView extends android.view.View {

    protected Rect bgSrcRect;
    protected Rect fillerSrcRect;
    protected Rect headerSrcRect;
    protected Rect bgDestRect;
    protected Rect fillerDestRect;
    protected Rect headerDestRect;
    protected Paint bitmapPaint;
    protected Paint headerPaint;
    protected int centerX, centerY;
    protected Bitmap bgBitmap;
    protected Bitmap fillerBitmap;
    protected Bitmap headerBitmap;
    protected int fillerBitmapWidth;
    protected int scaledBgWidth;
    protected int maxValue;
    

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgSrcRect = new Rect();
        fillerSrcRect = new Rect();
        headerSrcRect = new Rect();
        bgDestRect = new Rect();
        fillerDestRect = new Rect();
        headerDestRect = new Rect();

        // Every destination rect is centred on this design point of (400, 390), scaled to the
        // screen.
        centerY = (int)(390f * ScaleUtil.getHeightScale(getContext()));
        centerX = (int)(400f * ScaleUtil.getWidthScale(getContext()));

        bitmapPaint = new Paint();
        headerPaint = new Paint();
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // In bounds-only mode decodeResource returns null and just fills outWidth and outHeight.
        // Because opts is reused, each size must be consumed before the next decode.
        opts.inJustDecodeBounds = true;
        bgBitmap = BitmapFactory.decodeResource(getResources(),
        		R.drawable.loading_bg1, opts);
        computeScaledRect(opts, bgDestRect);
        // The on-screen width the filler stretches to at full progress is taken from the
        // background, not the filler.
        scaledBgWidth = scaleWidth(opts.outWidth);
        fillerBitmap = BitmapFactory.decodeResource(getResources(),
        		R.drawable.loadingbar_filler, opts);
        computeScaledRect(opts, fillerDestRect);
        headerBitmap = BitmapFactory.decodeResource(getResources(),
        		R.drawable.loadingbar_header, opts);
        computeScaledRect(opts, headerDestRect);
        
        // Full decodes that replace the null results of the bounds pass.
        bgBitmap = BitmapFactory.decodeResource(getResources(),
        		R.drawable.loading_bg1);
        fillerBitmap = BitmapFactory.decodeResource(getResources(),
        		R.drawable.loadingbar_filler);
        headerBitmap = BitmapFactory.decodeResource(getResources(),
        		R.drawable.loadingbar_header);
        
        initRectFromBitmap(bgBitmap, bgSrcRect);
        initRectFromBitmap(fillerBitmap, fillerSrcRect);
        initRectFromBitmap(headerBitmap, headerSrcRect);
        // The unscaled filler width, used to crop the source rect.
        fillerBitmapWidth = fillerBitmap.getWidth();
    }

    /**
     * Centers the header on the right edge of the filler.
     */
    protected void adjustHeaderRect() {
        // The header keeps its width and only slides, so width 40 with filler right at 300 gives
        // left 280 and right 320.
        int headerWidth = headerDestRect.right - headerDestRect.left;
        headerDestRect.left = (int)(fillerDestRect.right - headerWidth * 0.5f);
        headerDestRect.right = headerDestRect.left + headerWidth;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    protected void initRectFromBitmap(Bitmap bitmap, Rect rect) {
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    protected void computeScaledRect(BitmapFactory.Options opts, Rect dst) {
        final int scaledWidth = scaleWidth(opts.outWidth);
        final int scaledHeight = scaleHeight(opts.outHeight);
        // For example, a scaled width of 200 at centerX 400 spans 300 to 500.
        dst.set((int)(centerX - scaledWidth * 0.5f), (int)(centerY - scaledHeight * 0.5f), 
        		(int)(centerX + scaledWidth * 0.5f), (int)(centerY + scaledHeight * 0.5f));
    }

    protected void fitRectToFiller(Rect dst, float progress) {
        // Progress is expected in 0..1; 0.5 with a 300-pixel filler image gives right 150.
        dst.right = (int)(dst.left + fillerBitmapWidth * progress);
    }

    public void setProgress(int value) {
        // Float division never throws: a maxValue of 0 yields Infinity or NaN. For example, 30 of
        // 120 gives 0.25.
        float progress = value * 1.0f / maxValue;
        // Source and destination shrink by the same fraction, so the filler image is cropped, not
        // squeezed.
        fitRectToFiller(fillerSrcRect, progress);
        fitRectToBackground(fillerDestRect, progress);
        // Must follow the destination update because it reads fillerDestRect.right.
        adjustHeaderRect();
        invalidate();
    }

    protected void fitRectToBackground(Rect dst, float progress) {
        dst.right = (int)(dst.left + scaledBgWidth * progress);
    }

    protected int scaleWidth(int value) {
        return (int)(value * ScaleUtil.getWidthScale(getContext()));
    }

    protected int scaleHeight(int value) {
        return (int)(value * ScaleUtil.getHeightScale(getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The draw order sets stacking, with the header on top.
        canvas.drawBitmap(bgBitmap, bgSrcRect, bgDestRect, bitmapPaint);
        canvas.drawBitmap(fillerBitmap, fillerSrcRect, fillerDestRect, bitmapPaint);
        canvas.drawBitmap(headerBitmap, headerSrcRect, headerDestRect, headerPaint);
        canvas.restore();
    }
}
