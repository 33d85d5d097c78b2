/*
 * Builds a time-period picker as a RelativeLayout that inflates view_select_time into itself as
 * soon as it is constructed. setupViews gives the back button click index 0. It labels five item
 * rows with a fixed period each (minute5, minute30, minute60, hour12, hour24), and gives each
 * row's ivBack image click indexes 1 to 5. It then sets each row's check icon from the period that
 * FxChartFragment reports. The only shared state is the listener field, which the
 * SelectTimeClickListener handlers read when clicked, so it can be set after construction.
 */
package com.torvanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvanix.fragment.FxChartFragment;

import app.account.ChartPeriod;
import app.account.PressTintListener;

import kotlin.NoWhenBranchMatchedException;

public final class SelectTimeView extends RelativeLayout {

    /**
     * Declares no methods; clicks only work when the object passed in is a
     * MainActivity.SelectTimeListener, because the click handler casts to that class.
     */
    public interface OnTimeSelectListener {
    }

    /**
     * Null until a setter is called; while null, every click in the picker is ignored.
     */
    public OnTimeSelectListener listener;

    public final OnTimeSelectListener getListener() {
        return this.listener;
    }

    public final void setListener(OnTimeSelectListener onTimeSelectListener) {
        this.listener = onTimeSelectListener;
    }

    /**
     * Does the same assignment as setListener.
     */
    public final void setOnListener(OnTimeSelectListener onTimeSelectListener) {
        this.listener = onTimeSelectListener;
    }

    /**
     * Runs from the constructor. A second call would inflate another copy of the layout into this
     * view, because inflate attaches to the given root.
     */
    public final void setupViews() {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // rootView is this view and all lookups below search its children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_select_time, this);
        View backButton = rootView.findViewById(R.id.back);
        backButton.setEnabled(true);
        // Index 0 makes the back button close the picker instead of choosing a period.
        backButton.setOnClickListener(new SelectTimeClickListener(0, this));
        View selectTimeItemView1 = rootView.findViewById(R.id.selectItemView1);
        // The layout's selectItemView1 must be a SelectTimeItemView, or this cast throws
        // ClassCastException.
        SelectTimeItemView selectItem1 = (SelectTimeItemView)selectTimeItemView1;
        ImageView imageView1 = selectItem1.findViewById(R.id.ivCheck);
        View textView1 = selectItem1.findViewById(R.id.tvText);
        TextView textView2 = (TextView)textView1;
        // Each row has a fixed period constant, so its switch always takes the matching case; the
        // default branch throws NoWhenBranchMatchedException only for a constant the switch does
        // not list.
        ChartPeriod chartPeriod = ChartPeriod.minute5;
        String timeIntervalText;
        ChartPeriod ts = chartPeriod;
        switch (ts) {
            case minute5:
                timeIntervalText = "5分";
                break;
            case minute30:
                timeIntervalText = "30分";
                break;
            case minute60:
                timeIntervalText = "1時間";
                break;
            case hour12:
                timeIntervalText = "12時間";
                break;
            case hour24:
                // The 24-hour period is labelled as one day ("1日") rather than in hours.
                timeIntervalText = "1日";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        textView2.setText(timeIntervalText);
        View imageView2 = selectItem1.findViewById(R.id.ivBack);
        ImageView imageView = (ImageView)imageView2;
        imageView.setEnabled(true);
        // Index 1 corresponds to minute5 in SelectTimeClickListener, the same period this row
        // displays, so tapping the row reports the label shown.
        imageView.setOnClickListener(new SelectTimeClickListener(1, this));
        // A touch listener is added next to the click listener; Android calls onTouch first, and a
        // true return from it would stop the click from firing.
        imageView.setOnTouchListener((new PressTintListener()));
        View selectTimeItemView2 = rootView.findViewById(R.id.selectItemView2);
        SelectTimeItemView selectItem2 = (SelectTimeItemView)selectTimeItemView2;
        ImageView selectCheckView2 = selectItem2.findViewById(R.id.ivCheck);
        TextView newTextView2 = selectItem2.findViewById(R.id.tvText);
        String newTextView2Content;
        // The second row is fixed to minute30; its label and its click index 2 must stay in step.
        ChartPeriod timeIntervalFromContentDescription2 = ChartPeriod.minute30;
        ChartPeriod period2 = timeIntervalFromContentDescription2;
        switch (period2) {
            case minute5:
                newTextView2Content = "5分";
                break;
            case minute30:
                newTextView2Content = "30分";
                break;
            case minute60:
                newTextView2Content = "1時間";
                break;
            case hour12:
                newTextView2Content = "12時間";
                break;
            case hour24:
                newTextView2Content = "1日";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        newTextView2.setText(newTextView2Content);
        // The ivBack view of each row is cast directly to ImageView; the layout must supply that
        // type.
        ImageView button2 = (ImageView)selectItem2.findViewById(R.id.ivBack);
        button2.setEnabled(true);
        // Index 2 maps to minute30 in SelectTimeClickListener.
        button2.setOnClickListener(new SelectTimeClickListener(2, this));
        button2.setOnTouchListener((new PressTintListener()));
        View selectTimeItemView3 = rootView.findViewById(R.id.selectItemView3);
        SelectTimeItemView selectItem3 = (SelectTimeItemView)selectTimeItemView3;
        ImageView selectCheckView3 = selectItem3.findViewById(R.id.ivCheck);
        TextView newTextView3 = selectItem3.findViewById(R.id.tvText);
        String newTextView3Content;
        // The third row is fixed to minute60 and labelled in hours ("1時間").
        ChartPeriod timeIntervalFromContentDescription3 = ChartPeriod.minute60;
        ChartPeriod period3 = timeIntervalFromContentDescription3;
        switch (period3) {
            case minute5:
                newTextView3Content = "5分";
                break;
            case minute30:
                newTextView3Content = "30分";
                break;
            case minute60:
                newTextView3Content = "1時間";
                break;
            case hour12:
                newTextView3Content = "12時間";
                break;
            case hour24:
                newTextView3Content = "1日";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        newTextView3.setText(newTextView3Content);
        ImageView button3 = (ImageView)selectItem3.findViewById(R.id.ivBack);
        button3.setEnabled(true);
        // Index 3 maps to minute60 in SelectTimeClickListener.
        button3.setOnClickListener(new SelectTimeClickListener(3, this));
        button3.setOnTouchListener((new PressTintListener()));
        View selectTimeItemView4 = rootView.findViewById(R.id.selectItemView4);
        SelectTimeItemView selectItem4 = (SelectTimeItemView)selectTimeItemView4;
        ImageView selectCheckView4 = selectItem4.findViewById(R.id.ivCheck);
        TextView newTextView4 = selectItem4.findViewById(R.id.tvText);
        String newTextView4Content;
        // The fourth row is fixed to hour12.
        ChartPeriod timeIntervalFromContentDescription4 = ChartPeriod.hour12;
        ChartPeriod period4 = timeIntervalFromContentDescription4;
        switch (period4) {
            case minute5:
                newTextView4Content = "5分";
                break;
            case minute30:
                newTextView4Content = "30分";
                break;
            case minute60:
                newTextView4Content = "1時間";
                break;
            case hour12:
                newTextView4Content = "12時間";
                break;
            case hour24:
                newTextView4Content = "1日";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        newTextView4.setText(newTextView4Content);
        ImageView button4 = (ImageView)selectItem4.findViewById(R.id.ivBack);
        button4.setEnabled(true);
        // Index 4 maps to hour12 in SelectTimeClickListener.
        button4.setOnClickListener(new SelectTimeClickListener(4, this));
        button4.setOnTouchListener((new PressTintListener()));
        View selectTimeItemView5 = rootView.findViewById(R.id.selectItemView5);
        SelectTimeItemView selectItem5 = (SelectTimeItemView)selectTimeItemView5;
        ImageView selectCheckView5 = selectItem5.findViewById(R.id.ivCheck);
        TextView newTextView5 = selectItem5.findViewById(R.id.tvText);
        String newTextView5Content;
        // The fifth row is fixed to hour24.
        ChartPeriod timeIntervalFromContentDescription5 = ChartPeriod.hour24;
        ChartPeriod period5 = timeIntervalFromContentDescription5;
        switch (period5) {
            case minute5:
                newTextView5Content = "5分";
                break;
            case minute30:
                newTextView5Content = "30分";
                break;
            case minute60:
                newTextView5Content = "1時間";
                break;
            case hour12:
                newTextView5Content = "12時間";
                break;
            case hour24:
                newTextView5Content = "1日";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        newTextView5.setText(newTextView5Content);
        ImageView button5 = (ImageView)selectItem5.findViewById(R.id.ivBack);
        button5.setEnabled(true);
        // Index 5 maps to hour24, the last index SelectTimeClickListener accepts.
        button5.setOnClickListener(new SelectTimeClickListener(5, this));
        button5.setOnTouchListener((new PressTintListener()));
        // Mark the check icon of the period currently shown in the chart
        int selectedId = FxChartFragment.Companion.getVisibleCount();
        // The stored period is compared with each constant's minutes field, so getVisibleCount must
        // return that same unit. On a match exactly one icon is checked and the other four
        // unchecked. If nothing matches, no icon is touched and the layout's own images stay.
        // Later branches read getVisibleCount again rather than reuse selectedId.
        if (selectedId == ChartPeriod.minute5.minutes) {
            // imageView1 is row 1's ivCheck, kept under a different name from the selectCheckViewN
            // icons of rows 2 to 5. For example, a stored value equal to minute5.minutes checks
            // row 1 and unchecks the rest.
            imageView1.setImageResource( R.drawable.beginner_menu_check) ;
            selectCheckView2.setImageResource( R.drawable.beginner_menu_uncheck) ;
            selectCheckView3.setImageResource( R.drawable.beginner_menu_uncheck) ;
            selectCheckView4.setImageResource( R.drawable.beginner_menu_uncheck) ;
            selectCheckView5.setImageResource( R.drawable.beginner_menu_uncheck) ;
        }else {
            // The branch order follows the row order, so for a stored value equal to
            // minute30.minutes only row 2's icon gets the check image.
            if (FxChartFragment.Companion.getVisibleCount() == ChartPeriod.minute30.minutes) {
                imageView1.setImageResource( R.drawable.beginner_menu_uncheck);
                selectCheckView2.setImageResource( R.drawable.beginner_menu_check) ;
                selectCheckView3.setImageResource( R.drawable.beginner_menu_uncheck) ;
                selectCheckView4.setImageResource( R.drawable.beginner_menu_uncheck) ;
                selectCheckView5.setImageResource( R.drawable.beginner_menu_uncheck) ;
            }else {
                if (FxChartFragment.Companion.getVisibleCount() == ChartPeriod.minute60.minutes) {
                    imageView1.setImageResource( R.drawable.beginner_menu_uncheck);
                    selectCheckView2.setImageResource( R.drawable.beginner_menu_uncheck) ;
                    selectCheckView3.setImageResource( R.drawable.beginner_menu_check) ;
                    selectCheckView4.setImageResource( R.drawable.beginner_menu_uncheck) ;
                    selectCheckView5.setImageResource( R.drawable.beginner_menu_uncheck) ;
                }else {
                    if (FxChartFragment.Companion.getVisibleCount() == ChartPeriod.hour12.minutes) {
                        imageView1.setImageResource( R.drawable.beginner_menu_uncheck);
                        selectCheckView2.setImageResource( R.drawable.beginner_menu_uncheck) ;
                        selectCheckView3.setImageResource( R.drawable.beginner_menu_uncheck) ;
                        selectCheckView4.setImageResource( R.drawable.beginner_menu_check) ;
                        selectCheckView5.setImageResource( R.drawable.beginner_menu_uncheck) ;
                    }else {
                        // The last comparison has no else branch, which is how an unmatched value
                        // leaves every icon unchanged.
                        if (FxChartFragment.Companion.getVisibleCount() == ChartPeriod.hour24.minutes) {
                            imageView1.setImageResource( R.drawable.beginner_menu_uncheck);
                            selectCheckView2.setImageResource( R.drawable.beginner_menu_uncheck) ;
                            selectCheckView3.setImageResource( R.drawable.beginner_menu_uncheck) ;
                            selectCheckView4.setImageResource( R.drawable.beginner_menu_uncheck) ;
                            selectCheckView5.setImageResource( R.drawable.beginner_menu_check) ;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a Context constructor exists, so the view can be built in code but not inflated from
     * XML, which needs a (Context, AttributeSet) constructor. The listener is still null while
     * setupViews runs, and the click handlers read it later.
     */
    public SelectTimeView(Context context) {
        super(context);
        setupViews();

    }


}
