package com.quameno.ocking.model;

/**
 * A translation language: the name shown in the spinners and the code sent to the translator.
 */
public class LanguageBean {

    private final String name;
    private final String code;

    public LanguageBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The spinner row text.
     */
    @Override
    public String toString() {
        return name;
    }
}
