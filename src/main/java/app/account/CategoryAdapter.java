/*
 * Shows one category's subcategory rows, each with its map's title and a check or uncheck icon
 * read on every bind from the JSON that SubcategoryStateStore saves, keyed by category index and
 * then by row position. Rows alternate white and light grey. Taps on the row and on the icon go to
 * the listener with the row position. The adapter never writes the checked state, so an icon
 * changes only when its row is bound again.
 */
package app.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.R;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public final Context mContext;
    /**
     * Row data kept by reference, not copied; only the "title" entry of each map is read.
     */
    public final List<HashMap<String, String>> mData;
    public final CategoryClickListener mListener;
    public final LayoutInflater mInflater;
    /**
     * Outer key into the saved check-state JSON; each row's position is the inner key.
     */
    public final int categoryIndex;

    @SuppressWarnings("unchecked")
    public CategoryAdapter(Context context, int categoryIndex, List<? extends HashMap<String, String>> list, CategoryClickListener categoryClickListener) {

        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "data");
            throw null;
        }

        if (categoryClickListener == null) {
            Intrinsics.checkNotNullParameter(categoryClickListener, "listener");
            throw null;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "LayoutInflater.from(context)");
        this.mInflater = layoutInflater;
        this.mContext = context;
        this.categoryIndex = categoryIndex;
        this.mData = (List<HashMap<String, String>>) (List) list;
        this.mListener = categoryClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;

        try {
            // A position past the list or a null map skips the icon and title, leaving what a
            // recycled holder last showed; the background and listeners are still set.
            if (mData.size() > position) {
                if (mData.get(position) != null) {
                    Context ctx = mContext;
                    int index = categoryIndex;

                    if (ctx == null) {
                        Intrinsics.checkNotNullParameter(ctx, "context");
                        throw null;
                    }

                    // Preferences are read on every bind so the icon follows the latest saved
                    // state; with nothing saved, the default {} gives no checks.
                    JSONObject json = new JSONObject(
                            ctx.getSharedPreferences("pref", Context.MODE_PRIVATE)
                                    .getString(ConfigManager.SubcategoryStateStore.StorageKey, "{}"));

                    // Only the presence of the keys is tested. Example: with categoryIndex 2,
                    // position 3 is checked when the stored JSON holds {"2":{"3":true}}, and
                    // position 4 stays unchecked.
                    boolean isChecked = json.has("" + index) && json.getJSONObject("" + index).has("" + position);

                    if (isChecked) {
                        holder.icon.setImageResource(R.drawable.beginner_menu_check);
                    } else {
                        holder.icon.setImageResource(R.drawable.beginner_menu_uncheck);
                    }

                    holder.title.setText(mData.get(position).get("title"));
                }
            }
        } catch (JSONException e) {
            // Stored JSON that fails to parse, or a category entry that is not an object, ends the
            // bind with this exception.
            throw sneakyThrow(e);
        }

        // Even positions get white and odd ones #F5F5F5, so the rows alternate.
        if ((position % 2) == 0) {
            holder.itemView.setBackground(new ColorDrawable(Color.WHITE));
        } else {
            holder.itemView.setBackground(new ColorDrawable(Color.argb(0xFF, 0xF5, 0xF5, 0xF5)));
        }

        // Both lambdas capture position at bind time, so a row that moves without a rebind reports
        // its old position.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(v, position));

        holder.icon.setEnabled(true);
        holder.icon.setOnClickListener(v -> mListener.onItemSelected(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent only
        // supplies layout params.
        View inflate = mInflater.inflate(R.layout.list_item_category, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "mInflater.inflate(R.layo…_category, parent, false)");
        return new CategoryViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Row taps reach onItemClick; icon taps are taken by the icon's own listener and reach only
     * onItemSelected.
     */
    public interface CategoryClickListener {
        void onItemClick(View view, int position);

        void onItemSelected(int position);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public CategoryViewHolder(View view) {

            super(view);

            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "itemView");
                throw null;
            }

            View iconView = view.findViewById(R.id.ivIcon);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.ivIcon)");
            this.icon = (ImageView) iconView;
            View titleView = view.findViewById(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.tvTitle)");
            this.title = (TextView) titleView;
        }
    }
}
