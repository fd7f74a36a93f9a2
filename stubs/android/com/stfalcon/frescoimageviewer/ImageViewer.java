// Stand-in for the frescoimageviewer library (full-screen image gallery): it is not served by any
// registry reachable here. Shows the images full screen in a Dialog, loaded with Glide.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen viewer of image urls, opened on the start image; a horizontal swipe shows the
 * next / previous one. The shown url is also the ImageView's content description.
 */
public class ImageViewer {

    private final Context context;
    private final List<String> urls;
    private int position;

    private ImageViewer(Builder<?> builder) {
        context = builder.context;
        urls = new ArrayList<>();
        for (Object image : builder.images) {
            urls.add(String.valueOf(image));
        }
        position = Math.max(0, Math.min(builder.startPosition, urls.size() - 1));
    }

    /** Opens the viewer. */
    public void show() {
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final GestureDetector swipes = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                            return false;
                        }
                        int next = position + (velocityX < 0 ? 1 : -1);
                        if (next < 0 || next >= urls.size()) {
                            return false;
                        }
                        position = next;
                        load(imageView);
                        return true;
                    }
                });
        imageView.setOnTouchListener((view, event) -> swipes.onTouchEvent(event));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        load(imageView);
        dialog.show();
    }

    private void load(ImageView imageView) {
        if (position >= urls.size()) {
            return;
        }
        String url = urls.get(position);
        imageView.setContentDescription(url);
        Glide.with(context).load(url).into(imageView);
    }

    /** Builds a viewer of {@code images} (each shown by its toString(), a url). */
    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int startPosition;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        /** Index of the image shown first. */
        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        /** Builds the viewer and opens it. */
        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.show();
            return viewer;
        }
    }
}
