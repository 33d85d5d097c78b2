/*
 * An FX glossary in Japanese, grouped by kana row: seven groups from あ行 to ら行, holding eighteen
 * entries in all.
 */
package app.account

/**
 * FX用語辞典のデータ: 読みの行ごとのグループ、各項目は用語とその意味
 */
object TerminologyData {
    /**
     * Builds new lists on every call, so no caller shares a list with another. Each entry is one
     * string: the term, then a full-width colon, then its meaning. Rows with no terms, such as ま行,
     * have no group.
     */
    fun createGroups(): List<NamedItemList> = listOf(
        NamedItemList("あ行", listOf(
            ParcelableText("売り（ショート）：値下がりを予想して通貨を売ること。"),
            ParcelableText("円高：ほかの通貨に対して円の価値が上がること。"),
            ParcelableText("円安：ほかの通貨に対して円の価値が下がること。")
        )),
        NamedItemList("か行", listOf(
            ParcelableText("買い（ロング）：値上がりを予想して通貨を買うこと。"),
            ParcelableText("為替レート：ある通貨をほかの通貨と交換するときの比率。"),
            ParcelableText("逆指値注文：今より不利な価格を指定する注文。損切りに使う。"),
            ParcelableText("決済：持っているポジションを反対の売買で閉じること。")
        )),
        NamedItemList("さ行", listOf(
            ParcelableText("指値注文：今より有利な価格を指定する注文。"),
            ParcelableText("証拠金：取引の担保として預けるお金。"),
            ParcelableText("スプレッド：買値と売値の差。取引のコストになる。"),
            ParcelableText("スワップポイント：2つの通貨の金利差から生まれる損益。ポジションを翌日に持ち越すと付く。"),
            ParcelableText("損切り：損失が広がる前にポジションを決済すること。")
        )),
        NamedItemList("た行", listOf(
            ParcelableText("通貨ペア：取引する2つの通貨の組み合わせ。例：USD/JPY。")
        )),
        NamedItemList("な行", listOf(
            ParcelableText("成行注文：価格を指定せず、その時の価格で売買する注文。")
        )),
        NamedItemList("は行", listOf(
            ParcelableText("pips（ピップス）：値動きを表す単位。米ドル/円では0.01円が1pips。"),
            ParcelableText("ポジション：通貨を買ったり売ったりして持っている状態。")
        )),
        NamedItemList("ら行", listOf(
            ParcelableText("レバレッジ：証拠金の何倍もの金額を取引できる仕組み。"),
            ParcelableText("ロスカット：損失が一定を超えると、ポジションが強制的に決済される仕組み。")
        ))
    )
}
