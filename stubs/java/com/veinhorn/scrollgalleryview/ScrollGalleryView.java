/*
 * Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview), whose served form differs from
 * the one the app calls: a small gallery, one big picture over a row of thumbnails; a tapped
 * thumbnail becomes the shown page. Zoom is not offered.
 */
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {
    private final ImageView page;
    private final LinearLayout thumbnails;
    private final List<Uri> pictures = new ArrayList<>();
    private ScrollGalleryViewListener listener;
    private int thumbnailSize = 100;
    private int current;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        scroller.addView(thumbnails);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void clear() {
        pictures.clear();
        thumbnails.removeAllViews();
        page.setImageDrawable(null);
        current = 0;
    }

    public void setScrollGalleryViewListener(ScrollGalleryViewListener listener) {
        this.listener = listener;
    }

    public void setThumbnailSize(int size) {
        this.thumbnailSize = size;
    }

    /**
     * The flag is ignored and pages never zoom, while the library's setZoom(true) makes the shown
     * picture zoomable.
     */
    public void setZoom(boolean zoom) {
    }

    public void addImage(Uri uri) {
        final int position = pictures.size();
        pictures.add(uri);
        ImageView thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setImageBitmap(decode(uri, thumbnailSize));
        thumbnail.setOnClickListener(v -> show(position));
        thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
        if (position == 0) {
            show(0);
        }
    }

    /** The gallery needs no fragments here. */
    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    public int getCurrentPage() {
        return current;
    }

    private void show(int position) {
        current = position;
        page.setImageBitmap(decode(pictures.get(position), Math.max(getWidth(), 1024)));
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    private static Bitmap decode(Uri uri, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
