/*
 * Holds one request code constant, ResetTotalAssetsRequestCode.
 */
package app.account;

public enum RequestCode {
    ResetTotalAssetsRequestCode
}
