package app.account;

import java.util.HashMap;
import java.util.List;

/**
 * Fixed link lists for the guide screens. Each entry pairs a "title" key with a "url" key, so
 * readers look values up by those two names.
 */
public final class GuideLinks {
    /**
     * Static fields initialise in source order, so this is created before the lists below are
     * assigned. The getters read the fields at call time, so a constructor added here must not
     * touch them.
     */
    public static final GuideLinks instance = new GuideLinks();

    static {
        // Section titles; the built list is not kept.
        i.n.b.b(new String[]{"01 FXとは?", "02 売買の基礎", "03 FXコラム", "04 FX会社選び"});
    }

    /**
     * Ten entries. The first two cover opening an account and the rest are beginner basics.
     * Changing the order or count changes what callers see.
     */
    public static final List<HashMap<String, String>> openingGuides = i.n.b.b(new HashMap[]{i.n.b.a(new i.g_2[]{new i.g_2("title", "まずは口座開設の準備を進めよう！"), new i.g_2("url", "http://guide.example/app/beginner/account.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "簡単な口座開設の流れ"), new i.g_2("url", "http://guide.example/app/beginner/howto.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "そもそもFXってどんなもの？"), new i.g_2("url", "http://guide.example/app/beginner/about.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "外国為替市場って何？"), new i.g_2("url", "http://guide.example/app/beginner/market.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "為替相場ってどうやって決まるの？"), new i.g_2("url", "http://guide.example/app/beginner/decision.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "FXってどんな人がやってるの？"), new i.g_2("url", "http://guide.example/app/beginner/human.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "FXっていくらから始められる？"), new i.g_2("url", "http://guide.example/app/beginner/start.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "スプレッドって何？"), new i.g_2("url", "http://guide.example/app/beginner/spread.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "スワップポイントって何？"), new i.g_2("url", "http://guide.example/app/beginner/swap.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "レバレッジをかけると儲かるの？"), new i.g_2("url", "http://guide.example/app/beginner/leverage.html")})});

    /**
     * Nine entries on charts, analysis, orders, tax and common losses.
     */
    public static final List<HashMap<String, String>> analysisGuides = i.n.b.b(new HashMap[]{i.n.b.a(new i.g_2[]{new i.g_2("title", "為替チャートってどうやって見るの？"), new i.g_2("url", "http://guide.example/app/beginner/chart.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "為替分析の方法って？テクニカル分析とファンダメンタル分析"), new i.g_2("url", "http://guide.example/app/beginner/analysis.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "為替チャートの読み方: 移動平均線"), new i.g_2("url", "http://guide.example/app/beginner/movingaverage.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "為替チャートの読み方: ボリンジャーバンド"), new i.g_2("url", "http://guide.example/app/beginner/bollingerbands.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "成行注文？指値注文？複雑な注文方法はここでマスター"), new i.g_2("url", "http://guide.example/app/beginner/order.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "FXで利益がでた！税金ってどうなるの？"), new i.g_2("url", "http://guide.example/app/beginner/tax.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "FXで失敗する人の典型"), new i.g_2("url", "http://guide.example/app/beginner/failed.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "みんなの失敗から学ぶFX必勝法！"), new i.g_2("url", "http://guide.example/app/beginner/strategy.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "FXで借金！？そんなことってあるの？"), new i.g_2("url", "http://guide.example/app/beginner/debt.html")})});

    /**
     * Four entries on fitting trading into a schedule and on short versus long holding styles.
     */
    public static final List<HashMap<String, String>> tradingStyleGuides = i.n.b.b(new HashMap[]{i.n.b.a(new i.g_2[]{new i.g_2("title", "忙しくても取引できるの？"), new i.g_2("url", "http://guide.example/app/beginner/busy.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "経済とかお金とか、詳しくないと勝てないの？"), new i.g_2("url", "http://guide.example/app/beginner/win.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "短期取引で稼ぐスタイル"), new i.g_2("url", "http://guide.example/app/beginner/short_style.html")}), i.n.b.a(new i.g_2[]{new i.g_2("title", "中長期で稼ぐスタイル"), new i.g_2("url", "http://guide.example/app/beginner/long_style.html")})});

    /**
     * Unlike the guide lists, these urls have no .html suffix, and they point at ranking, campaign
     * and pickup paths rather than beginner pages.
     */
    public static final List<HashMap<String, String>> rankingLinks =
            i.n.b.b(new HashMap[]{
                    i.n.b.a(new i.g_2[]{new i.g_2("title", "総合ランキングから選ぶ！"), new i.g_2("url", "http://guide.example/app/ranking/total")}),
                    i.n.b.a(new i.g_2[]{new i.g_2("title", "キャンペーン実施中のFX会社"), new i.g_2("url", "http://guide.example/app/campaign")}),
                    i.n.b.a(new i.g_2[]{new i.g_2("title", "口座開設数から選ぶ！"), new i.g_2("url", "http://guide.example/app/ranking/account")}),
                    i.n.b.a(new i.g_2[]{new i.g_2("title", "スマホ取引でおすすめのFX会社"), new i.g_2("url", "http://guide.example/app/pickup/smartphone")})
            });

    /**
     * Returns the shared static list itself, not a copy, so any change a caller makes is seen by
     * every other caller.
     */
    public final List<HashMap<String, String>> getOpeningGuides() {
        return openingGuides;
    }

    public final List<HashMap<String, String>> getAnalysisGuides() {
        return analysisGuides;
    }

    public final List<HashMap<String, String>> getTradingStyleGuides() {
        return tradingStyleGuides;
    }

    public final List<HashMap<String, String>> getRankingLinks() {
        return rankingLinks;
    }
}
