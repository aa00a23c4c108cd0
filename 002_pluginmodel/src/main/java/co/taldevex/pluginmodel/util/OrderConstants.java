/*
 * Holds one shared string key in a non-final public static field.
 */
package co.taldevex.pluginmodel.util;

public class OrderConstants {
    public static String SEND_RECORD_FRAG = "send_record_frag";
}
