/*
 * Button actions for stepping next or back and for starting or stopping movement.
 */
package app.account;

public enum ButtonAction {
    next,
    back,
    startRise,
    startFall,
    stop
}
