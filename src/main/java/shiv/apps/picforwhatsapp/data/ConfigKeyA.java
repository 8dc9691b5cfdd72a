/*
 * Its value is a compile-time constant, copied into each class that reads it.
 */
package shiv.apps.picforwhatsapp.data;

/**
 * One part of a hidden string. The hidden value isn't reproduced here: this placeholder stands in.
 */
public class ConfigKeyA {
    public static final String value = "-";
}
