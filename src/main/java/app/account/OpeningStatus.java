/*
 * Account opening states; each label is what gets saved and matched against fetched status
 * strings.
 */
package app.account;

public enum OpeningStatus {
    Opened("opened"),
    NotYet("notyet"),
    Unavailable("unavailable");
    
    public final String label;

    private OpeningStatus(String str) {
        this.label = str;
    }
}
