/*
 * Holds one public string constant, value, which is fixed for the life of the program.
 */
package shiv.apps.picforwhatsapp.util;

/**
 * One part of a hidden string. The hidden value isn't reproduced here: this placeholder stands in.
 */
public class ConfigKeyC {
    public static final String value = "-";
}
