/*
 * Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview), whose served form differs from
 * the one the app calls: a small gallery, one big picture over a row of thumbnails; a tapped
 * thumbnail becomes the shown page. Zoom is not offered.
 */
package com.veinhorn.scrollgalleryview;

public interface ScrollGalleryViewListener {
    void onPageSelected(int position);
}
