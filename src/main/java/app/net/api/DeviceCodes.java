/*
 * Value holder that pairs the two device-code strings; both fields are public and can be changed.
 */
package app.net.api;

/**
 * The signed-in user's device codes, sent after the user id as u_dc_l and u_dc_s.
 */
public class DeviceCodes {
    public String dcL;
    public String dcS;

    public DeviceCodes(String dcL, String dcS) {
        this.dcL = dcL;
        this.dcS = dcS;
    }
}
