/*
 * Shows a chat picture inside the outline of a bubble drawable. load puts up the bare bubble, asks
 * Glide for a bitmap of the given size, and when it arrives mask paints it through the bubble's
 * opaque area. The result replaces the bubble as the view's image.
 */
package com.fenlelin.kf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Chat image cut to the shape of a bubble drawable.
 */
public class BubbleImageView extends ImageView {

	public BubbleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads url at width x height (cropped to fill when centerCrop) and shows it masked by the
	 * bubble drawable; the bare bubble shows while loading.
	 */
	public void load(String url, final int bubbleRes, boolean centerCrop, final int width,
			final int height) {
		// The bare bubble stays visible until the bitmap is ready, and it stays if the load fails.
		setImageResource(bubbleRes);
		BitmapRequestBuilder<String, Bitmap> request = Glide.with(getContext()).load(url).asBitmap();
		if (centerCrop) {
			request = request.centerCrop();
		}
		// The target's width and height are the size Glide decodes to; Glide calls onResourceReady
		// on the main thread, so setting the image there is allowed.
		request.into(new SimpleTarget<Bitmap>(width, height) {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				setImageBitmap(mask(resource, bubbleRes, width, height));
			}
		});
	}

	private Bitmap mask(Bitmap source, int bubbleRes, int width, int height) {
		// A new transparent ARGB_8888 bitmap, so everything outside the bubble stays clear.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Drawable bubble = getResources().getDrawable(bubbleRes);
		bubble.setBounds(0, 0, width, height);
		// The bubble is drawn first and becomes the destination whose alpha the photo takes.
		bubble.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN keeps photo pixels only where the bubble is opaque, with the bubble's alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// A null source rect draws the whole bitmap, scaled into width x height.
		canvas.drawBitmap(source, null, new Rect(0, 0, width, height), paint);
		return result;
	}
}
