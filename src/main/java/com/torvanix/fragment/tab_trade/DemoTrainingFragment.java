/*
 * Shows the demo USD/JPY trade tab. A once-a-second poll loads the day's rate history once, then
 * appends each current rate, redraws the chart for the chosen range and passes the rate to both
 * order panels. Polling runs on the fragment's Handler between onResume and onPause, and each HTTP
 * answer is posted back to that Handler, so the rate lists and requestInFlight change on its
 * thread rather than OkHttp's. An open trade outlives the view through stored preferences:
 * restoreLastTrade either resumes its countdown or leaves dataCallback to settle it on the next
 * rate. Account-opening changes arrive over EventBus between onStart and onStop.
 */
package com.torvanix.fragment.tab_trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cytera.karufx.v2.utils.com.torvanix.fragment.tab_trade.TimelineView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.kennyc.view.MultiStateView;
import com.torvanix.BalloonMarkerView;
import com.torvanix.R;
import com.torvanix.views.TotalAssetsView;
import com.torvanix.views.tradeorder.TradeOrderInactiveView;
import com.torvanix.views.tradeorder.TradeOrderTradingView;

import app.account.ConfigManager;
import app.account.OpeningStatus;
import app.account.PrefKey;
import app.account.RequestCode;
import app.account.ResourceIds;
import app.account.ScreenName;
import app.common.ui.view.util.ViewUtils;
import app.core.model.OpeningStatusEvent;
import app.guide.ui.TradeActionListener;
import app.market.api.client.data.model.rate.history.TradeRecord;
import app.trade.chart.ChartSelectionListener;
import app.trade.chart.ChartTouchListener;
import app.trade.chart.CloseTradingViewAction;
import app.trade.chart.EmptyValueFormatter;
import app.trade.chart.LeverageLockedHandler;
import app.trade.chart.TradeResultHandler;
import app.trade.chart.SettingsClickListener;
import app.trade.chart.ThreeDecimalFormatter;
import app.trade.chart.TimeAxisFormatter;
import app.trade.chart.TimeRangeCheckedListener;
import app.trade.chart.TradeListRefreshAction;
import app.trade.chart.TradeTimeComparator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The demo-trade tab: the USD/JPY chart over four ranges, the total assets, and the order panel
 * for one-minute demo trades. The day's history comes from the rates server's daily endpoint and
 * the current rate from its currentValue endpoint, asked once a second while the tab is shown.
 */
public final class DemoTrainingFragment extends Fragment {
    /**
     * fetchRates appends the endpoint name and the USD/JPY query to this base.
     */
    public static final String RATES_URL = "http://rates.example/api/v1/charts/";

    /**
     * Bound to the looper of the thread that builds the fragment; polling, marker hiding and both
     * kinds of HTTP answer run through it, which keeps them in step with the views.
     */
    public final Handler handler = new Handler();

    /** Hides the chart's marker; posted after a touch. */
    public final Runnable hideChartRunnable = new Runnable() {
        @Override
        public void run() {
            // Looked up on each run, so once the view is gone this finds null and does nothing.
            LineChart chart = (LineChart) findCachedView(ResourceIds.chart);
            if (chart != null) {
                chart.highlightValue(null);
            }
        }
    };

    /** 1 real time, 2 fifteen minutes, 3 one hour, 4 one day. */
    public int rangeType = 1;

    /** The day's history followed by each current rate asked since; real time and 15 minutes. */
    public ArrayList<TradeRecord> rates = new ArrayList<>();

    /** The day's history, a rate a minute; one hour and one day. */
    public ArrayList<TradeRecord> timelineRates = new ArrayList<>();

    /** Run once with the rates when the next current rate arrives, then cleared by itself. */
    public Function1<ArrayList<TradeRecord>, Unit> dataCallback;

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached;
     * openWebPageOf checks for that.
     */
    public TradeActionListener listener;

    private final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Keeps at most one request open: fetchRates returns early while this is set, and onRates
     * clears it on the Handler's thread whether or not the call failed.
     */
    private boolean requestInFlight;

    /**
     * Views by id, filled lazily by findCachedView and emptied in onDestroyView, so a new view is
     * never handed children of the old one.
     */
    private HashMap<Integer, View> viewCache;

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Until the day's history has loaded, each tick asks for the daily series; after that
            // it asks only for the current value, and onRates takes the last record of that answer
            // as the new rate.
            if (timelineRates.isEmpty()) {
                fetchRates("daily");
            } else {
                fetchRates("currentValue");
            }
        }
    };

    public static DemoTrainingFragment newInstance() {
        return new DemoTrainingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a TradeActionListener; any other host fails at attach time
        // with a RuntimeException.
        if (context instanceof TradeActionListener) {
            listener = (TradeActionListener) context;
        } else {
            throw new RuntimeException(context + " must implement TradeActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo_training, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureChart((LineChart) findCachedView(ResourceIds.chart));
        ((MultiStateView) findCachedView(ResourceIds.multiStateView)).setViewState(3);
        ((RadioGroup) findCachedView(ResourceIds.ll_button_time_line_chart)).setOnCheckedChangeListener(new TimeRangeCheckedListener(this));
        findCachedView(ResourceIds.ivSetting).setOnClickListener(new SettingsClickListener(this));

        TradeOrderInactiveView inactiveView = (TradeOrderInactiveView) findCachedView(ResourceIds.tradeOrderInactiveView);
        inactiveView.setOnX25LeverageLockedSelectListener(new LeverageLockedHandler(this));
        inactiveView.setFragmentManager(getChildFragmentManager());
        // The account counts as opened only when the stored opening state equals the Opened label;
        // onAppliedAccountOpeningState updates this later.
        inactiveView.setAccountOpened(OpeningStatus.Opened.label.equals(ViewUtils.get(getContext(), PrefKey.AccountOpeningState.key, "")));
        // Buy passes 1 and sell passes 0 to the same listener class.
        findCachedView(ResourceIds.btnBuy).setOnClickListener(new TradeOrderClickListener(1, this));
        findCachedView(ResourceIds.btnSell).setOnClickListener(new TradeOrderClickListener(0, this));

        TradeOrderTradingView tradingView = (TradeOrderTradingView) findCachedView(ResourceIds.tradeOrderTradingView);
        tradingView.setTradeResultListener(new TradeResultHandler(this));
        tradingView.setOnSettleTradeClick(new CloseTradingViewAction(this));
        // Decides which panel shows, and may set dataCallback, which the next current rate then
        // runs.
        restoreLastTrade(tradingView);
        refreshTotalAssets();
        // When the fragment outlives its view, the rates already loaded are drawn at once instead
        // of waiting for the next poll; ranges 1 and 2 use rates, and 3 and 4 use the per-minute
        // history.
        if (!timelineRates.isEmpty()) {
            updateChart(this, rangeType <= 2 ? rates : timelineRates, secondsOf(rangeType));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so onAppliedAccountOpeningState is not delivered to a
        // stopped fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted without delay so the first request goes out as soon as the tab resumes; onRates
        // then schedules each next tick.
        handler.post(pollRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loop. A request still open posts its answer anyway, but onRates does not
        // reschedule once the fragment is no longer resumed.
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacks(hideChartRunnable);
    }

    @Override
    public void onDestroyView() {
        // A running countdown would settle the trade on a view that is gone; the next view resumes it.
        TradeOrderTradingView tradingView = (TradeOrderTradingView) findCachedView(ResourceIds.tradeOrderTradingView);
        if (tradingView != null) {
            tradingView.cancelTimer();
        }
        super.onDestroyView();
        // Cleared after super, so the next onViewCreated looks up views in the new hierarchy.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for the reset request code, an OK result and a true extra named after that
        // request code; any other result leaves the trade and totals as they are.
        if (requestCode == RequestCode.ResetTotalAssetsRequestCode.ordinal() && resultCode == Activity.RESULT_OK
                && data != null && data.getBooleanExtra(RequestCode.ResetTotalAssetsRequestCode.name(), false)) {
            // The reset also dropped the open trade.
            TradeOrderTradingView tradingView = (TradeOrderTradingView) findCachedView(ResourceIds.tradeOrderTradingView);
            if (tradingView != null) {
                tradingView.cancelTimer();
            }
            // Drops any pending settlement so the next rate does not run it.
            dataCallback = null;
            setOrderPanelVisible(true);
            refreshTotalAssets();
        }
    }

    /**
     * Delivered on the main thread; the panel is null when the event arrives while no view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppliedAccountOpeningState(OpeningStatusEvent event) {
        TradeOrderInactiveView inactiveView = (TradeOrderInactiveView) findCachedView(ResourceIds.tradeOrderInactiveView);
        if (inactiveView != null) {
            inactiveView.setAccountOpened(event.status == OpeningStatus.Opened);
        }
    }

    /**
     * Returns null when there is no view. An id that is not found is stored as null, and because a
     * null from the map counts as not cached, it is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /** Shows the order panel, or the open trade's panel in its place. */
    public final void setOrderPanelVisible(boolean visible) {
        // Exactly one of the two panels is visible: true shows the order panel and hides the
        // trading one, false does the reverse, and a panel that is not found is left alone.
        View inactiveView = findCachedView(ResourceIds.tradeOrderInactiveView);
        if (inactiveView != null) {
            inactiveView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        View tradingView = findCachedView(ResourceIds.tradeOrderTradingView);
        if (tradingView != null) {
            tradingView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /** The chosen leverage as an index (none, 5x, 10x, 25x), or null when none is checked. */
    public static final Integer getRadioIndex(DemoTrainingFragment fragment) {
        RadioGroup radioGroup = (RadioGroup) fragment.findCachedView(ResourceIds.radioGroup);
        if (radioGroup == null) {
            return null;
        }
        // When nothing is checked, the group reports an id that matches no case, so the result is
        // null, as it is for any unlisted button.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case ResourceIds.radio0:
                return 0;
            case ResourceIds.radio5:
                return 1;
            case ResourceIds.radio10:
                return 2;
            case ResourceIds.radio25:
                return 3;
            default:
                return null;
        }
    }

    /** Opens the landing page that the remote config gives for a win. */
    public static final void openWebPageOf(DemoTrainingFragment fragment) {
        // Builds the URL with argument 1, and does nothing when the listener is detached or the
        // config yields no URL.
        String url = ConfigManager.INSTANCE.buildChartUrl(1);
        if (fragment.listener != null && url != null) {
            fragment.listener.onActionDetailed(ScreenName.Web, "", url);
        }
    }

    /**
     * Draws the records of the last `seconds` seconds of the list, one entry each, labelled by
     * the range; the date strip under the chart shows for the one-day range.
     */
    public static final void updateChart(DemoTrainingFragment fragment, ArrayList<TradeRecord> records, int seconds) {
        LineChart chart = (LineChart) fragment.findCachedView(ResourceIds.chart);
        if (chart == null || records.isEmpty()) {
            return;
        }
        // The window is measured back from the newest record, which is expected last: with a last
        // timestamp of 1000 and 60 seconds, from is 940, and only records stamped after 940, up to
        // 1000, are drawn.
        double from = records.get(records.size() - 1).timestamp - seconds;
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<TradeRecord> shown = new ArrayList<>();
        for (TradeRecord record : records) {
            if (record.timestamp > from) {
                // The x value is the entry's position in the window, not its time; the timestamp
                // travels as the entry's data and reaches the axis formatter through the entry
                // list.
                entries.add(new Entry(entries.size(), (float) record.rate, record.timestamp));
                shown.add(record);
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, "USD/JPY");
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(true);
        dataSet.setValueFormatter(new EmptyValueFormatter());
        dataSet.setLineWidth(1f);
        dataSet.setColor(Color.WHITE);
        dataSet.setHighLightColor(Color.WHITE);
        chart.getXAxis().setValueFormatter(new TimeAxisFormatter(fragment, entries));
        chart.setData(new LineData(dataSet));
        chart.notifyDataSetChanged();

        TimelineView timelineView = (TimelineView) fragment.findCachedView(ResourceIds.timelineChart);
        timelineView.setData(shown);
        // The strip gets the same shown records but is visible only for the 86400-second window,
        // which secondsOf gives for range 4 and any unknown type.
        timelineView.setVisibility(seconds == 86400 ? View.VISIBLE : View.GONE);
        ((MultiStateView) fragment.findCachedView(ResourceIds.multiStateView)).setViewState(0);
    }

    /**
     * Maps a range to its window in seconds; any type other than 1 to 3 falls to one day.
     */
    private static int secondsOf(int rangeType) {
        switch (rangeType) {
            case 1:
                return 60;
            case 2:
                return 900;
            case 3:
                return 3600;
            default:
                return 86400;
        }
    }

    /**
     * Sets the chart's look once per view: double-tap zoom, vertical scaling, grid background,
     * legend and left axis are off, and the right axis labels prices through
     * ThreeDecimalFormatter.
     */
    private void configureChart(LineChart chart) {
        chart.getDescription().setText("");
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawBorders(false);
        chart.setScaleYEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setNoDataText("");
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextColor(Color.argb(127, 255, 255, 255));
        chart.getAxisLeft().setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setTextColor(Color.argb(127, 255, 255, 255));
        rightAxis.setValueFormatter(new ThreeDecimalFormatter());
        rightAxis.setXOffset(8f);
        chart.setMarker(new BalloonMarkerView(getContext(), R.layout.marker_view));
        chart.setOnChartGestureListener(new ChartTouchListener(this));
        chart.setOnChartValueSelectedListener(new ChartSelectionListener(this));
    }

    /**
     * A trade left open by an earlier view goes on: its countdown resumes, or, once its minute is
     * over, it is settled by the rates that come next.
     */
    private void restoreLastTrade(TradeOrderTradingView tradingView) {
        Context context = getContext();
        // The stored opening price marks an open trade; without it the order panel shows and
        // nothing else is restored.
        if (!ViewUtils.contains(context, PrefKey.LastTradeOriginalStockPrice.key)) {
            setOrderPanelVisible(true);
            return;
        }
        // A missing start time reads as 0, which puts secondsLeft far below zero and sends the
        // trade straight to settlement.
        long startTime = ViewUtils.get(context, PrefKey.LastTradeTimeStamp.key, 0L);
        setOrderPanelVisible(false);
        tradingView.setLeverage(ViewUtils.get(context, PrefKey.LastTradeLeverage.key, 0));
        tradingView.updateOrderTrend(ViewUtils.get(context, PrefKey.LastTradeAction.key, false));
        tradingView.setOriginalStockPrice(ViewUtils.get(context, PrefKey.LastTradeOriginalStockPrice.key, 1.0f));
        // Each trade lasts 60 seconds: a trade opened 45 s ago resumes with 15 left, while one
        // opened 90 s ago gives -30 and is settled.
        long secondsLeft = 60 - (System.currentTimeMillis() - startTime) / 1000;
        if (secondsLeft > 0) {
            tradingView.startCountdown(secondsLeft);
        } else {
            // Receives the start time to settle against; onCurrentRate runs it with the rate list
            // once the next rate arrives.
            dataCallback = new TradeListRefreshAction(this, startTime);
        }
    }

    /**
     * Today's profit counts from the total at the start of the day: until the day's first trade
     * the total is also yesterday's.
     */
    private void refreshTotalAssets() {
        Context context = getContext();
        Calendar lastTrade = Calendar.getInstance();
        lastTrade.setTimeInMillis(ViewUtils.get(context, PrefKey.LastTradeTimeStamp.key, 0L));
        Calendar now = Calendar.getInstance();
        // Year and day of year are both compared, so the same day in another year still counts as
        // a new day. With no stored trade the time is 0, which is never today, so the copy happens
        // on every refresh until a trade is stored.
        if (lastTrade.get(Calendar.YEAR) != now.get(Calendar.YEAR) || lastTrade.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            // Copied before the view refreshes, so refreshTodayProfit reads the new baseline.
            ViewUtils.put(context, PrefKey.YesterdayTotalAssets.key, ViewUtils.get(context, PrefKey.TotalAssets.key, 0.0f));
        }
        TotalAssetsView totalAssetsView = (TotalAssetsView) findCachedView(ResourceIds.totalAssetView);
        totalAssetsView.refreshTotalAssets();
        totalAssetsView.refreshTodayProfit();
    }

    private void fetchRates(final String endpoint) {
        if (requestInFlight) {
            return;
        }
        requestInFlight = true;
        Request request = new Request.Builder().url(RATES_URL + endpoint + "?pair1=USD&pair2=JPY").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as null, which onRates treats as no data.
                onRates(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ArrayList<TradeRecord> records = null;
                try {
                    // A body that is not JSON, or one without data, leaves records null; the
                    // answer is still passed on so that requestInFlight is cleared.
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.has("data")) {
                        records = parseRecords(json.getJSONObject("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRates(records);
            }
        });
    }

    /**
     * Each key of the data object is a timestamp as text, and its value is the rate at that time.
     * JSONObject keys come in no set order, so the records are sorted before use; callers take the
     * last record as the latest.
     */
    private static ArrayList<TradeRecord> parseRecords(JSONObject data) throws JSONException {
        ArrayList<TradeRecord> records = new ArrayList<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            records.add(new TradeRecord(Double.parseDouble(key), data.getDouble(key)));
        }
        Collections.sort(records, new TradeTimeComparator<TradeRecord>());
        return records;
    }

    // Handed from the HTTP thread to the main thread; null when the rates could not be had.
    private void onRates(final ArrayList<TradeRecord> records) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the early return, so a request answered after the view is gone
                // does not block the next one.
                requestInFlight = false;
                if (getView() == null) {
                    return;
                }
                // An empty or failed answer only changes the screen while no history exists; once
                // the chart has data, it stays as it is.
                if (records == null || records.isEmpty()) {
                    if (timelineRates.isEmpty()) {
                        ((MultiStateView) findCachedView(ResourceIds.multiStateView)).setViewState(1);
                    }
                } else if (timelineRates.isEmpty()) {
                    // The first answer fills both lists. rates gets its own copy because current
                    // rates are appended to it and must not reach the per-minute history.
                    timelineRates = records;
                    rates = new ArrayList<>(records);
                    updateChart(DemoTrainingFragment.this, rangeType <= 2 ? rates : timelineRates, secondsOf(rangeType));
                } else {
                    // Later answers come from currentValue, and only the rate of their last record
                    // is used.
                    onCurrentRate(records.get(records.size() - 1).rate);
                }
                // Removing any pending post first keeps a single loop when onResume has posted one
                // meanwhile. The next tick is set only while resumed, so a paused tab stops
                // polling until onResume restarts it.
                handler.removeCallbacks(pollRunnable);
                if (isResumed()) {
                    handler.postDelayed(pollRunnable, 1000);
                }
            }
        });
    }

    private void onCurrentRate(double rate) {
        // Stamped in whole seconds from the device clock, the unit that updateChart's window
        // counts in.
        rates.add(new TradeRecord(System.currentTimeMillis() / 1000, rate));
        ((TradeOrderInactiveView) findCachedView(ResourceIds.tradeOrderInactiveView)).setCurrentRate(rate);
        ((TradeOrderTradingView) findCachedView(ResourceIds.tradeOrderTradingView)).setCurrentRate(rate);
        if (dataCallback != null) {
            // The callback receives the list with this rate already appended.
            dataCallback.invoke(rates);
        }
        // Ranges 3 and 4 draw the per-minute history, which current rates do not change, so they
        // are not redrawn here.
        if (rangeType <= 2) {
            updateChart(this, rates, secondsOf(rangeType));
        }
    }
}
