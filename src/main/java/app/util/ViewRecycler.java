/*
 * Walks a view tree depth-first. It detaches drawable callbacks, clears backgrounds on API 16 and
 * later, and recycles ImageView bitmaps whose tag is not "resource". It then empties each
 * ViewGroup, either by removing its children or, for an AdapterView, by dropping its adapter.
 */
package app.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Releases backgrounds, bitmaps and child views of a view tree.
 */
public class ViewRecycler {

    /**
     * Null views return at once, so null children end that branch of the walk.
     */
    public static void recycle2(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            // setBackground exists only from API 16 (JELLY_BEAN); on older devices the background
            // stays set, with only its callback detached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(null);
            }
        }
        if (view instanceof Button) {
            if ((view).getBackground() != null) {
                (view).getBackground().setCallback(null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                (view).setBackground(null);
            }
        }
        if (view instanceof ImageView) {
            ImageView img = ((ImageView) view);
            Drawable d = null;
            if (img.getBackground() != null) {
                img.getBackground().setCallback(null);
            }
            // Only a BitmapDrawable with a non-null bitmap is released; any other drawable stays
            // on the view.
            if (img.getDrawable() != null) {
                if (img.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                    if (((BitmapDrawable) img.getDrawable()).getBitmap() != null) {
                        d = img.getDrawable();

                        BitmapDrawable d1 = (BitmapDrawable) d;

                        if (d1 != null) {
                            try {
                                // bitmaps tagged "resource" are shared and must not be recycled
                                if (img.getTag() != null) {
                                    // Recycling needs all three: a non-null tag, a bitmap not yet
                                    // recycled, and tag text other than "resource" in any case. An
                                    // untagged ImageView keeps its bitmap.
                                    if (!d1.getBitmap().isRecycled()) {
                                        if (!img.getTag().toString()
                                                .equalsIgnoreCase("resource")) {
                                            d1.getBitmap().recycle();
                                        }
                                    }
                                }

                            } catch (RuntimeException e) {
                                // A RuntimeException here is printed and cleanup of the drawable
                                // continues.
                                e.printStackTrace();
                            }
                        }
                        // The drawable is detached and removed from the view whether or not its
                        // bitmap was recycled.
                        d.setCallback(null);
                        img.setImageBitmap(null);
                        img.setImageDrawable(null);
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Children are handled before the group is emptied, so getChildAt stays valid for
            // every index in the loop.
            for (int i = 0; i < vg.getChildCount(); i++) {
                recycle2(vg.getChildAt(i));
            }
            // AdapterView throws on removeAllViews, so its children are released by clearing the
            // adapter instead.
            if (vg instanceof AdapterView<?>) {
                ((AdapterView<?>) vg).setAdapter(null);
            } else {
                vg.removeAllViews();
            }
        }
        // Runs for every view, leaves included, after its children are done.
        view.destroyDrawingCache();
    }
}
