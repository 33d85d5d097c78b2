/*
 * A final class whose constructor takes an index string and a position.
 */
package app.account;

public final class IndexKey {
    public IndexKey(String index, int position) {
    }
}
