/*
 * Serves as the Html.ImageGetter for HTML text. getDrawable returns an empty placeholder at once
 * and starts an image load. When the bitmap arrives, the placeholder gets a drawable and bounds of
 * the bitmap's size. Resetting the text then makes the TextView measure the image span again.
 */
package com.meltara.vest.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Gives each &lt;img&gt; of the HTML a drawable that Universal Image Loader fills when the image
 * arrives; the TextView is then laid out again to show it.
 */
public class URLImageParser implements Html.ImageGetter {
    private final TextView textView;

    public URLImageParser(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder is returned before any bitmap exists, so its bounds start empty and the
        // image takes no room until it loads.
        final URLDrawable urlDrawable = new URLDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                urlDrawable.drawable = new BitmapDrawable(textView.getResources(), loadedImage);
                urlDrawable.drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                // The span is sized from the outer drawable's bounds, so they must grow too; a
                // 32×32 bitmap gives bounds of width 32.
                urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                // Setting the same text again forces a new layout, which picks up the new bounds;
                // invalidate alone would redraw at the old size.
                textView.setText(textView.getText());
                textView.invalidate();
            }
        });
        return urlDrawable;
    }

    /** Empty until its image arrives. */
    public static class URLDrawable extends BitmapDrawable {
        /**
         * Null until the load completes; draw skips it until then.
         */
        public Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
