/*
 * Turns a stored string into its usable form. decode returns its argument unchanged, so null in
 * gives null out and nothing is thrown.
 */
package shiv.apps.picforwhatsapp.util;

/**
 * Reads the hidden string that ConfigKeyA, ConfigKeyB and ConfigKeyC hold. Their real values and the
 * real decoding aren't reproduced: the placeholder is given back as it is.
 */
public class ConfigStringHelper {
    public static String decode(String value) {
        return value;
    }
}
