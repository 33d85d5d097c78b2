/*
 * Binds a list of JSON objects to rows of the list_item_tw layout, one row per object.
 * onCreateViewHolder inflates a row, and TweetViewHolder looks up its icon, title, site and date
 * views. onBindViewHolder fills those views from the object's fields, loads the icon with Glide
 * and turns the timestamp in seconds into a relative age. Each bound row gets a
 * TweetClickListener, which reports the bound position to the ItemClickListener given at
 * construction.
 */
package app.account;

import android.content.Context;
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
import java.util.Date;

import org.json.JSONObject;

public final class TweetAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Public, and read on every bind and count; both paths tolerate it being set to null, which
     * shows an empty list.
     */
    public ArrayList<JSONObject> items = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Receives every row click through TweetClickListener.
     */
    public final ItemClickListener listener;

    public static interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public TweetAdapter(Context context, ItemClickListener listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Rows whose position is past the end of items, or whose object is null, keep their
        // previous contents but still get a click listener for position i.
        try {
            // The cast relies on onCreateViewHolder, which only creates TweetViewHolder instances.
            TweetViewHolder tweetHolder = (TweetViewHolder) holder;
            if (this.items != null && this.items.size() > i && this.items.get(i) != null) {
                JSONObject item = this.items.get(i);
                // getString and getLong throw JSONException when a key is missing; the catch below
                // rethrows it, so a malformed object fails the bind.
                String imageUrl = item.getString("userImage");
                // No image is requested for an empty URL; a recycled row's previous icon, or its
                // load still under way, is cleared.
                if ((imageUrl != null) && (!Intrinsics.areEqual(imageUrl, ""))) {
                    RequestBuilder<Drawable> request = Glide.with(this.context).load(imageUrl);
                    // Binding the request to this ImageView makes Glide replace any earlier load
                    // for the same recycled view.
                    request.into(tweetHolder.icon);
                } else {
                    Glide.with(this.context).clear(tweetHolder.icon);
                }
                tweetHolder.getTitle().setText(item.getString("body"));
                tweetHolder.site.setText(item.getString("userFullName"));
                long timestamp = item.getLong("timestamp");

                long currentTime = new Date().getTime();
                // The timestamp is in seconds and Date time is in milliseconds, so the timestamp
                // is scaled up before subtracting and the difference is scaled back to whole
                // seconds.
                long spanTime = (currentTime - (timestamp * 1000)) / 1000;

                long dk = 60;
                long dj = 3600;
                long dd = 86400;

                String time_str = "";
                // Example: a span of 90 s is not below 60 but is below 3600, so it shows 90 / 60 =
                // 1 in minutes; 7,200 s shows 2 in hours and 200,000 s shows 2 in days. A
                // timestamp later than now gives a negative span, which lands in this seconds
                // branch.
                if(spanTime < dk){
                    time_str += spanTime + "秒前";
                }else if(spanTime < dj){
                    time_str += (int)(spanTime / 60) + "分前";
                }else if(spanTime < dd){
                    time_str += (int)(spanTime / dj) + "時間前";
                }else{
                    time_str += (int)(spanTime / dd) + "日前";
                }
                // The date line joins @, the user name, a separator and the relative age.
                tweetHolder.date.setText("@"+item.getString("userName")+"・"+ time_str);
                tweetHolder.getTitle().invalidate();
            }
            // Position i is fixed at bind time; each rebind installs a new listener in place of
            // the old one.
            holder.itemView.setOnClickListener(new TweetClickListener(this, i));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so that the layout's parameters apply.
        View inflate = this.inflater.inflate(R.layout.list_item_tw, parent, false);
        return new TweetViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    // Lets the JSON exceptions pass through unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, so the same object is thrown; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    /**
     * Holds the four row views, looked up once per inflated row so that binds don't search the
     * layout again.
     */
    public static final class TweetViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView site;
        public final TextView title;
        public final TextView date;

        public final TextView getTitle() {
            return this.title;
        }

        public TweetViewHolder(View view) {
            super(view);

            View findViewById = view.findViewById(R.id.ivIcon);
            this.icon = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvTitle);
            this.title = (TextView) findViewById2;

            View findViewById3 = view.findViewById(R.id.tvSite);
            this.site = (TextView) findViewById3;

            View findViewById4 = view.findViewById(R.id.tvDate);
            this.date = (TextView) findViewById4;
        }
    }
}
