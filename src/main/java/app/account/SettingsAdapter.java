/*
 * Shows a settings or demo menu whose rows are the strings in items. isDemo, fixed at
 * construction, picks both the row layout and the binding. Demo rows show just a title; settings
 * rows show a title, except row 5, which shows the version label as its title and its item string
 * as a visible subtitle. Every bound row forwards clicks through ItemClickListener. items starts
 * empty, and addEmptyItems appends blanks.
 */
package app.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.common.ui.view.util.ViewUtils;

import com.torvanix.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Refers to the same object as context, not to the application context; used for inflation.
     */
    public final Context appContext;
    public final boolean isDemo;
    /**
     * Public and read at click time by ItemClickListener, so replacing it also affects rows
     * already bound.
     */
    public Function2<? super View, ? super Integer, Unit> onItemClickListener;
    /**
     * Not set by the constructor; while null, the height that LayoutHeightListener measures is
     * dropped.
     */
    public Function1<? super Integer, Unit> onItemSelectedListener;
    public ArrayList<String> items;

    public SettingsAdapter(Context context, boolean isDemo, Function2<? super View, ? super Integer, Unit> onItemClickListener) {

        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        this.context = context;
        this.isDemo = isDemo;
        this.onItemClickListener = onItemClickListener;
        this.items = new ArrayList<>();
        this.appContext = this.context;
    }

    /**
     * Appends n empty strings, then refreshes the whole list; an n of 0 or less adds nothing but
     * still notifies.
     */
    public final void addEmptyItems(int n) {
        for (int i = 0; i < n; i++) {
            this.items.add("");
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SettingsViewHolder holder = (SettingsViewHolder) viewHolder;

        CharSequence charSequence = "";

        TextView tvTitle = null;
        TextView tvSubtitle = null;
        View itemView = null;
        ViewTreeObserver observer = null;


        // Row 0 measures itself, and its height reaches onItemSelectedListener after layout. Each
        // bind of row 0 adds a fresh one-shot listener.
        if (position == 0 && holder != null
                && (itemView = holder.itemView) != null
                && (observer = itemView.getViewTreeObserver()) != null) {
            observer.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) new LayoutHeightListener(this, holder));
        }

        if (isDemo) {

            if (holder != null
                    && (itemView = holder.itemView) != null
                    && (tvTitle = (TextView) itemView.findViewById(ResourceIds.tvTitleDemo)) != null) {

                // getOrNull gives null past the end of items instead of throwing, and that null
                // shows as empty text.
                String s = CollectionsKt.getOrNull(items, position);
                tvTitle.setText(s != null ? s : charSequence);
            }

        } else {

            if (holder != null) {
                View view = holder.itemView;

                if (view != null) tvTitle = (TextView) view.findViewById(ResourceIds.tvTitle);
                if (tvTitle != null) {

                    String s = "";

                    // Row 5 takes its title from the versionLabel string resource; its item string
                    // goes to the subtitle below.
                    if (position != 5) s = CollectionsKt.getOrNull(items, position);
                    else        s = this.context.getString(R.string.versionLabel);

                    if (s == null) s = "";

                    tvTitle.setText(s);
                }
            }

            if (holder != null && (itemView = holder.itemView) != null &&
                    (tvTitle = (TextView) itemView.findViewById(ResourceIds.tvTitle)) != null) {

                // Row 5 drops its bottom padding so its subtitle sits under the title. Other rows
                // get 16dp top and bottom, and all rows get 13dp left and right.
                tvTitle.setPadding(
                        ViewUtils.dp(13), ViewUtils.dp(16),
                        ViewUtils.dp(13), position != 5 ? ViewUtils.dp(16) : 0);
            }

            if (holder != null && (itemView = holder.itemView) != null &&
                    (tvSubtitle = (TextView) itemView.findViewById(ResourceIds.tvSubtitle)) != null) {

                tvSubtitle.setText(position == 5 ? CollectionsKt.getOrNull(items, position) : charSequence);
            }

            if (holder != null && (itemView = holder.itemView) != null &&
                    (tvSubtitle = (TextView) itemView.findViewById(ResourceIds.tvSubtitle)) != null) {

                int n = 0;

                // 8 is View.GONE and 0 is View.VISIBLE, so only row 5 gives its subtitle any
                // space.
                if (position != 5) n = 8;

                tvSubtitle.setVisibility(n);
            }
        }

        if (holder == null || (itemView = holder.itemView) == null) return;

        itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Both layouts must hold the IDs used when binding: tvTitleDemo for demo, and tvTitle and
        // tvSubtitle otherwise. A missing view is skipped, since every lookup is null-checked.
        int n = this.isDemo ? R.layout.list_item_demo_menu : R.layout.list_item_setting;

        View v = LayoutInflater.from(this.appContext).inflate(n, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(v, "LayoutInflater.from(mCon\u2026m_setting, parent, false)");

        return new SettingsViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Keeps no view references; each bind looks the views up by ID again.
     */
    public static final class SettingsViewHolder extends RecyclerView.ViewHolder {
        public SettingsViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "view");
                throw null;
            }
        }
    }
}
