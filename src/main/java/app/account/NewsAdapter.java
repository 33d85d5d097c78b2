/*
 * Shows news entries, held as JSON objects, in a RecyclerView. onCreateViewHolder inflates a row
 * and caches its four views in NewsHolder, and onBindViewHolder fills them from the entry's
 * thumbnail_url, title, site_name and posted fields. The caller fills the public items list. Each
 * bind attaches a NewsClickListener that carries the row position and sends clicks back to the
 * listener given at construction.
 */
package app.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torvanix.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ニュースAdapter
 *
 */
public final class NewsAdapter extends RecyclerView.Adapter {

	public final Context context;
	public final NewsAdapter.OnItemClickListener listener;

	public final LayoutInflater inflater;
	/**
	 * Starts empty; getItemCount also treats a null list as zero rows.
	 */
	public ArrayList<JSONObject> items = new ArrayList<>();

	public NewsAdapter(Context context, NewsAdapter.OnItemClickListener _listener) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = _listener;
	}

	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		try {
			NewsHolder holder = (NewsHolder) viewHolder;

			// A position beyond the list, or a null entry, skips the filling but still gets the
			// click listener below.
			if (this.items != null && this.items.size() > position && this.items.get(position) != null) {

				JSONObject item = this.items.get(position);

				// getString throws JSONException when a key is missing; the catch at the bottom
				// rethrows it unchecked.
				String thumbnailUrl = item.getString("thumbnail_url");

				// An empty URL skips the load; the recycled thumbnail view's image, or its load
				// still under way, is cleared.
				if (thumbnailUrl != null && !thumbnailUrl.equals("")) {

					RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(thumbnailUrl);
					if (holder != null) {
						requestBuilder.into(holder.thumbnail);
					} else {
						Intrinsics.throwNpe();
						throw null;
					}
				} else {
					Glide.with(context).clear(holder.thumbnail);
				}
				if (holder == null) {
					Intrinsics.throwNpe();
					throw null;
				}

				holder.title.setText(item.getString("title"));
				holder.site.setText(item.getString("site_name"));
				holder.date.setText(item.getString("posted"));

				// Odd rows get light grey 0xF2F2F2 and even rows white, so position 3 is grey.
				// Both branches set the background, so a recycled row never keeps the other
				// colour.
				if (position % 2 == 1) {
					View itemView = holder.itemView;
					Intrinsics.checkNotNullExpressionValue(itemView, "holder!!.itemView");
					itemView.setBackground(new ColorDrawable(Color.argb(0xFF, 0xF2, 0xF2, 0xF2)));
				} else {
					View itemView = holder.itemView;
					Intrinsics.checkNotNullExpressionValue(itemView, "holder!!.itemView");
					itemView.setBackground(new ColorDrawable(Color.WHITE));
				}
			}
			if (holder == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			// The position is fixed at bind time, so a click reports the position this row had
			// when it was last bound.
			holder.itemView.setOnClickListener(new NewsClickListener(this, position));
		} catch (JSONException exception) {
			throw rethrowUnchecked(exception);
		}
	}

	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int i) {

		View view = inflater.inflate(R.layout.list_item_news, parentView, false);
		return new NewsHolder(view);
	}

	public final int getItemCount() {

		if (this.items != null) {
			return this.items.size();
		}
		return 0;
	}

	// 検査例外をラップせずにそのまま投げ直す
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the checked exception leaves unwrapped. The
		// RuntimeException return type only lets callers write throw to end the path.
		throw (T) thrown;
	}

	public static final class NewsHolder extends RecyclerView.ViewHolder {

		public final ImageView thumbnail;

		public final TextView title;
		public final TextView site;
		public final TextView date;

		public NewsHolder(View view) {
			super(view);

			// Each lookup fails at once through the Kotlin check if list_item_news lacks that id.
			View findViewById = view.findViewById(R.id.ivIcon);
			Intrinsics.checkNotNullExpressionValue(findViewById, "itemView!!.findViewById(R.id.ivIcon)");
			this.thumbnail = (ImageView) findViewById;
			findViewById = view.findViewById(R.id.tvTitle);
			Intrinsics.checkNotNullExpressionValue(findViewById, "itemView!!.findViewById(R.id.tvTitle)");
			this.title = (TextView) findViewById;
			findViewById = view.findViewById(R.id.tvSite);
			Intrinsics.checkNotNullExpressionValue(findViewById, "itemView!!.findViewById(R.id.tvSite)");
			this.site = (TextView) findViewById;
			findViewById = view.findViewById(R.id.tvDate);
			Intrinsics.checkNotNullExpressionValue(findViewById, "itemView!!.findViewById(R.id.tvDate)");
			this.date = (TextView) findViewById;
		}
	}

	public interface OnItemClickListener {

		void onItemClick(View view, int position);
	}
}
