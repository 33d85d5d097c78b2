/*
 * Holds four fixed lists of guide links, each entry a HashMap with a "title" key and a "url" key,
 * built once when the class initializes through Kotlin's listOf and hashMapOf helpers. The
 * singleton instance reads them through getters, and each getter hands back the shared static list
 * itself, so every caller sees the same map objects. The lists come from listOf over an array, so
 * adding or removing entries throws UnsupportedOperationException. List order is
 * display-independent data order, while key order inside each HashMap is not defined, so entries
 * must be read by key.
 */
package app.account;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Static fields initialize in source order, so instance is built before the lists exist; a
 * constructor that read them would see null, but the getters read the fields only when called,
 * after class setup has finished.
 */
public final class GuideLinks {
    /**
     * Single shared instance; the class has no instance state, so it serves only as a receiver for
     * the getters.
     */
    public static final GuideLinks instance = new GuideLinks();

    static {
        // Section titles; the built list is not kept.
        CollectionsKt.listOf(new String[]{"01 FXとは?", "02 売買の基礎", "03 FXコラム", "04 FX会社選び"});
    }

    /**
     * Ten entries in a fixed order; each map has exactly the two keys, and every url here is a
     * page under the same beginner path with an .html suffix.
     */
    public static final List<HashMap<String, String>> openingGuides = CollectionsKt.listOf(new HashMap[]{MapsKt.hashMapOf(new Pair[]{new Pair("title", "まずは口座開設の準備を進めよう！"), new Pair("url", "http://guide.example/app/beginner/account.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "簡単な口座開設の流れ"), new Pair("url", "http://guide.example/app/beginner/howto.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "そもそもFXってどんなもの？"), new Pair("url", "http://guide.example/app/beginner/about.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "外国為替市場って何？"), new Pair("url", "http://guide.example/app/beginner/market.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "為替相場ってどうやって決まるの？"), new Pair("url", "http://guide.example/app/beginner/decision.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "FXってどんな人がやってるの？"), new Pair("url", "http://guide.example/app/beginner/human.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "FXっていくらから始められる？"), new Pair("url", "http://guide.example/app/beginner/start.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "スプレッドって何？"), new Pair("url", "http://guide.example/app/beginner/spread.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "スワップポイントって何？"), new Pair("url", "http://guide.example/app/beginner/swap.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "レバレッジをかけると儲かるの？"), new Pair("url", "http://guide.example/app/beginner/leverage.html")})});

    /**
     * Nine entries, built the same way as openingGuides, with urls under the same beginner path.
     */
    public static final List<HashMap<String, String>> analysisGuides = CollectionsKt.listOf(new HashMap[]{MapsKt.hashMapOf(new Pair[]{new Pair("title", "為替チャートってどうやって見るの？"), new Pair("url", "http://guide.example/app/beginner/chart.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "為替分析の方法って？テクニカル分析とファンダメンタル分析"), new Pair("url", "http://guide.example/app/beginner/analysis.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "為替チャートの読み方: 移動平均線"), new Pair("url", "http://guide.example/app/beginner/movingaverage.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "為替チャートの読み方: ボリンジャーバンド"), new Pair("url", "http://guide.example/app/beginner/bollingerbands.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "成行注文？指値注文？複雑な注文方法はここでマスター"), new Pair("url", "http://guide.example/app/beginner/order.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "FXで利益がでた！税金ってどうなるの？"), new Pair("url", "http://guide.example/app/beginner/tax.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "FXで失敗する人の典型"), new Pair("url", "http://guide.example/app/beginner/failed.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "みんなの失敗から学ぶFX必勝法！"), new Pair("url", "http://guide.example/app/beginner/strategy.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "FXで借金！？そんなことってあるの？"), new Pair("url", "http://guide.example/app/beginner/debt.html")})});

    /**
     * Four entries, again title and url pairs pointing to beginner-path .html pages.
     */
    public static final List<HashMap<String, String>> tradingStyleGuides = CollectionsKt.listOf(new HashMap[]{MapsKt.hashMapOf(new Pair[]{new Pair("title", "忙しくても取引できるの？"), new Pair("url", "http://guide.example/app/beginner/busy.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "経済とかお金とか、詳しくないと勝てないの？"), new Pair("url", "http://guide.example/app/beginner/win.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "短期取引で稼ぐスタイル"), new Pair("url", "http://guide.example/app/beginner/short_style.html")}), MapsKt.hashMapOf(new Pair[]{new Pair("title", "中長期で稼ぐスタイル"), new Pair("url", "http://guide.example/app/beginner/long_style.html")})});

    /**
     * Four entries whose urls use ranking, campaign and pickup paths without an .html suffix,
     * unlike the three guide lists above.
     */
    public static final List<HashMap<String, String>> rankingLinks =
            CollectionsKt.listOf(new HashMap[]{
                    MapsKt.hashMapOf(new Pair[]{new Pair("title", "総合ランキングから選ぶ！"), new Pair("url", "http://guide.example/app/ranking/total")}),
                    MapsKt.hashMapOf(new Pair[]{new Pair("title", "キャンペーン実施中のFX会社"), new Pair("url", "http://guide.example/app/campaign")}),
                    MapsKt.hashMapOf(new Pair[]{new Pair("title", "口座開設数から選ぶ！"), new Pair("url", "http://guide.example/app/ranking/account")}),
                    MapsKt.hashMapOf(new Pair[]{new Pair("title", "スマホ取引でおすすめのFX会社"), new Pair("url", "http://guide.example/app/pickup/smartphone")})
            });

    /**
     * Returns the static list itself, not a copy, so changing a map inside it changes what later
     * callers get.
     */
    public final List<HashMap<String, String>> getOpeningGuides() {
        return openingGuides;
    }

    /**
     * Returns the shared static list, as getOpeningGuides does.
     */
    public final List<HashMap<String, String>> getAnalysisGuides() {
        return analysisGuides;
    }

    /**
     * Returns the shared static list; no copy is made.
     */
    public final List<HashMap<String, String>> getTradingStyleGuides() {
        return tradingStyleGuides;
    }

    /**
     * Returns the shared static list of ranking links.
     */
    public final List<HashMap<String, String>> getRankingLinks() {
        return rankingLinks;
    }
}
