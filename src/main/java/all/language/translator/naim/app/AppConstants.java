/*
 * Process-wide static fields that the screens read and write directly: a counter, two phrase
 * lists, the chosen languages, display settings and the translation services' base addresses.
 * Nothing here is saved or synchronised, and tests assign the fields to redirect requests or to
 * reset state.
 */
package all.language.translator.naim.app;

import java.util.ArrayList;

/**
 * Values shared by the screens for as long as the process lives.
 */
public class AppConstants {

    /**
     * Counts the actions that lead to an interstitial; every screen steps it.
     */
    public static int adCounter;

    public static ArrayList<PhraseItem> historyItems = new ArrayList<PhraseItem>();
    public static ArrayList<PhraseItem> favoriteItems = new ArrayList<PhraseItem>();

    /**
     * Codes of the left and right languages, such as "fr" or "en_GY"; the home screen's spinners
     * set them.
     */
    public static String leftLanguageCode;
    public static String rightLanguageCode;
    public static String uiLanguage;

    /**
     * Text size in sp of the main screen's texts and of the History and Favourites rows.
     */
    public static int fontSize = 20;

    /**
     * The publisher name that the store's "more apps" search looks for. Fill in the real one.
     */
    public static String publisher = "Your Publisher Name";

    /**
     * Base addresses of the two translation services.
     */
    public static String googleTranslateUrl = "https://translate.google.com";
    public static String myMemoryUrl = "http://mymemory.translated.net";
}
