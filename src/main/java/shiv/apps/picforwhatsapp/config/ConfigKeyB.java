/*
 * A compile-time constant, so classes that read value get it inlined.
 */
package shiv.apps.picforwhatsapp.config;

/**
 * One part of a hidden string. The hidden value isn't reproduced here: this placeholder stands in.
 */
public class ConfigKeyB {
    public static final String value = "-";
}
