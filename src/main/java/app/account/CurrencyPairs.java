/*
 * Holds a fixed list of six currency pairs, each quoted against JPY, and remembers the user's
 * choice as that pair's list index under "rate" in the private "pref" shared preferences. savePair
 * turns a pair into its index by comparing both currencies with each list entry. loadPair reads
 * the index back and returns the entry at that position, so the order of the list is the stored
 * format. A static flag with a getter and setter sits alongside, and the Currency enum supplies a
 * display name and a flag icon for each currency.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvanix.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Object
 * 通貨ペア
 */
public final class CurrencyPairs {

    /**
     * Single shared instance; the pair list and the flag are static, so every instance sees the
     * same values.
     */
    public static final CurrencyPairs instance = new CurrencyPairs();

    /**
     * Each pair is saved by its position in this list, so reordering or inserting entries changes
     * which pair a stored index loads. NZD exists in Currency but has no pair here.
     */
    public static final List<CurrencyPair> pairs = CollectionsKt.listOf(new CurrencyPair[]{
            new CurrencyPair(Currency.USD, Currency.JPY),
            new CurrencyPair(Currency.AUD, Currency.JPY),
            new CurrencyPair(Currency.EUR, Currency.JPY),
            new CurrencyPair(Currency.GBP, Currency.JPY),
			new CurrencyPair(Currency.ZAR, Currency.JPY),
			new CurrencyPair(Currency.TRY, Currency.JPY)});

    public final CurrencyPair loadPair(Context context) {
        if (context == null) {
            // The Kotlin check throws on a null argument, so the throw after it is not reached.
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(pref, "context.getSharedPrefere…f\", Context.MODE_PRIVATE)");
        // With nothing saved, the default 0 yields USD/JPY. Any stored value is used directly as
        // the list index, so it must lie in 0..5.
        int rate = pref.getInt("rate", 0);

        return pairs.get(rate);
    }

    public final void savePair(Context context, CurrencyPair pair) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (pair == null) {
            Intrinsics.checkNotNullParameter(pair, "pair");
            throw null;
        } else {
            SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(pref, "context.getSharedPrefere…f\", Context.MODE_PRIVATE)");
            SharedPreferences.Editor editor = pref.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "pref.edit()");

			// Enum constants are compared by identity and in order, so JPY/USD matches no entry. A
			// pair that matches nothing leaves the previously stored index unchanged.
			if (pair.currency1 == pairs.get(0).currency1 && pair.currency2 == pairs.get(0).currency2) {
				editor.putInt("rate", 0);
			} else if (pair.currency1 == pairs.get(1).currency1 && pair.currency2 == pairs.get(1).currency2) {
                editor.putInt("rate", 1);
            } else if (pair.currency1 == pairs.get(2).currency1 && pair.currency2 == pairs.get(2).currency2) {
                editor.putInt("rate", 2);
            } else if (pair.currency1 == pairs.get(3).currency1 && pair.currency2 == pairs.get(3).currency2) {
                editor.putInt("rate", 3);
            } else if (pair.currency1 == pairs.get(4).currency1 && pair.currency2 == pairs.get(4).currency2) {
                editor.putInt("rate", 4);
            } else if (pair.currency1 == pairs.get(5).currency1 && pair.currency2 == pairs.get(5).currency2) {
                editor.putInt("rate", 5);
			}
			// apply updates the in-memory preferences at once and writes them to disk in the
			// background, so a following loadPair already sees the new index.
			editor.apply();      //コミット処理
        }
    }

    /**
     * Static, so the value is shared across the whole process; it is not saved with the pair and
     * is lost when the process ends.
     */
    public static boolean flag = false;

	public final void setFlag(boolean b) {

		flag = b;
    }

	public final boolean getFlag() {

		return flag;
    }

    public final List<CurrencyPair> getPairs() {

		return pairs;
    }

    public enum Currency {

		JPY("JPY"),
        USD("USD"),
        EUR("EUR"),
		GBP("GBP"),
        AUD("AUD"),
        NZD("NZD"),
		ZAR("ZAR"),
		TRY("TRY");

        /**
         * label holds the constant's three-letter code, e.g. "USD".
         */
        public final String label;

        Currency(String label) {

			this.label = label;
        }

        public final String getDisplayName() {

			// Returns the Japanese display name. All eight constants have a case, so the default
			// branch is not reached.
			switch (this) {
				case JPY:

					return "円";
				case USD:

					return "米ドル";
				case EUR:

					return "ユーロ";
				case GBP:

					return "ポンド";
				case AUD:

					return "豪ドル";
				case NZD:

					return "NZドル";
				case ZAR:

					return "南アランド";
				case TRY:

					return "トルコリラ";
				default:
					throw new NoWhenBranchMatchedException();
			}
		}

        public final int getIconRes() {

			switch (this) {
				case JPY:

					return R.drawable.icon_chart_country_jpy;
				case USD:

					return R.drawable.icon_chart_country_usd;
				case EUR:

					return R.drawable.icon_chart_country_eur;
				case GBP:

					return R.drawable.icon_chart_country_gbp;
				case AUD:

					return R.drawable.icon_chart_country_aud;
				case NZD:

					return R.drawable.icon_chart_country_nzd;
				case ZAR:

					return R.drawable.icon_chart_country_zar;
				case TRY:

					return R.drawable.icon_chart_country_try;
				default:
					throw new NoWhenBranchMatchedException();
			}
		}
    }

    public static final class CurrencyPair {

        public final Currency currency1;

        public final Currency currency2;

        public CurrencyPair(Currency currency1, Currency currency2) {

			this.currency1 = currency1;
            this.currency2 = currency2;
        }
    }
}
