/*
 * Holds one language's code, display name and checked flag, and builds the fixed list of twelve
 * languages the picker offers. Both list methods ignore the Context and return a new list on each
 * call, with nothing checked.
 */
package com.prinoro.caro.model;

import android.content.Context;

import java.util.ArrayList;

public class LanguageItem {
    private String languageCode;
    private String languageName;
    private boolean checked;

    /**
     * The no-argument constructor leaves code and name null.
     */
    public LanguageItem() {
    }

    public LanguageItem(String languageCode, String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() { return languageCode; }

    public String getLanguageName() { return languageName; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }

    // The languages the app offers; English comes first and is the fallback.
    public ArrayList<LanguageItem> getLangauges(Context context) {
        ArrayList<LanguageItem> list = new ArrayList<>();
        // codes and names are paired by index, so both arrays must keep the same length and order.
        String[] codes = {"en", "es", "pt", "fr", "de", "it", "ru", "tr", "hi", "ar", "ja", "ko"};
        String[] names = {"English", "Español", "Português", "Français", "Deutsch", "Italiano", "Русский", "Türkçe",
                "हिन्दी", "العربية", "日本語", "한국어"};
        for (int i = 0; i < codes.length; i++) list.add(new LanguageItem(codes[i], names[i]));
        return list;
    }

    /**
     * Forwards to getLangauges, so both spellings return the same list.
     */
    public ArrayList<LanguageItem> getLanguages(Context context) {
        return getLangauges(context);
    }
}
