/*
 * Data binding mapper for the single layout fragment_transform: getLayoutId and layoutIdLookup map
 * it to an internal index, getDataBinder checks the root view's tag and creates
 * TransformIndicatorBinding, and collectDependencies lists the base-adapters mapper alongside this
 * one.
 */
package com.torvanix;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import app.databinding.TransformIndicatorBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Unknown layout IDs read back as SparseIntArray's default 0, which getDataBinder treats as
     * not handled and answers with null.
     */
    public static final SparseIntArray layoutIdLookup;

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();

            // A mapped layout's root must carry its tag; an untagged view throws rather than
            // returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch(localizedLayoutId) {
                case 1:
                    if("layout/fragment_transform_0".equals(tag)) {
                        return new TransformIndicatorBinding(component, view);
                    }

                    // Any tag other than layout/fragment_transform_0 for this layout throws.
                    throw new IllegalArgumentException("The tag for fragment_transform is invalid. Received: " + tag);
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null: no multi-root layout is mapped here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/fragment_transform_0".equals(tag) ? R.layout.fragment_transform : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only binding variable ID 1 has a name, slide; every other ID gives null.
        return localId == 1 ? "slide" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());

        return result;
    }

    static {
        layoutIdLookup = new SparseIntArray(1);
        layoutIdLookup.put(R.layout.fragment_transform, 1);
    }
}
