/*
 * Runs the main translation screen. Two spinners pick the source and target languages from a pair
 * of parallel arrays. Each choice is saved to the default SharedPreferences and copied into
 * AppConstants static fields, and translation, speech, voice input, favorites and history all read
 * those fields. The search and paste buttons start GoogleTranslateTask on a background thread. If
 * anything in that request or its parsing throws, the task starts MyMemoryTask from the UI thread
 * instead. Both tasks show their result in outputText and add a history row through
 * DatabaseHelper. Most button handlers also step a shared counter that loads and then shows an
 * interstitial ad.
 */
package all.language.translator.naim.app;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Parallel to languageCodes: the name at index i labels the code at index i. Spinner positions
     * are saved as indices into both arrays, and so are the defaults 117 and 144 used below. Any
     * entry must be added or removed at the same index in both arrays, and doing so shifts the
     * meaning of positions already stored on devices.
     */
    private static final String[] languageNames =
            {"Afrikaans", "Afrikaans (Namibia)", "Afrikaans (South Africa)", "Aghem", "Aghem (Cameroon)", "Akan", "Akan (Ghana)", "Albanian", "Albanian (Albania)", "Amharic", "Amharic (Ethiopia)", "Arabic", "Arabic (Algeria)", "Arabic (Bahrain)", "Arabic (Egypt)", "Arabic (Iraq)", "Arabic (Jordan)", "Arabic (Kuwait)", "Arabic (Lebanon)", "Arabic (Libya)", "Arabic (Morocco)", "Arabic (Oman)", "Arabic (Qatar)", "Arabic (Saudi Arabia)", "Arabic (Sudan)", "Arabic (Syria)", "Arabic (Tunisia)", "Arabic (United Arab Emirates)", "Arabic (World)", "Arabic (Yemen)", "Armenian", "Armenian (Armenia)", "Assamese", "Assamese (India)", "Asu", "Asu (Tanzania)", "Azerbaijani", "Azerbaijani (Cyrillic)", "Azerbaijani (Cyrillic, Azerbaijan)", "Azerbaijani (Latin)", "Azerbaijani (Latin, Azerbaijan)", "Bafia", "Bafia (Cameroon)", "Bambara", "Bambara (Mali)", "Basaa", "Basaa (Cameroon)", "Basque", "Basque (Spain)", "Belarusian", "Belarusian (Belarus)", "Bemba", "Bemba (Zambia)", "Bena", "Bena (Tanzania)", "Bengali", "Bengali (Bangladesh)", "Bengali (India)", "Bodo", "Bodo (India)", "Bosnian", "Bosnian (Bosnia and Herzegovina)", "Breton", "Breton (France)", "Bulgarian", "Bulgarian (Bulgaria)", "Burmese", "Burmese (Myanmar [Burma])", "Catalan", "Catalan (Spain)", "Central Morocco Tamazight", "Central Morocco Tamazight (Latin)", "Central Morocco Tamazight (Latin, Morocco)", "Cherokee", "Cherokee (United States)", "Chiga", "Chiga (Uganda)", "Chinese", "Chinese (Simplified)", "Chinese (Simplified, China)", "Chinese (Simplified, Hong Kong SAR China)", "Chinese (Simplified, Macau SAR China)", "Chinese (Simplified, Singapore)", "Chinese (Traditional)", "Chinese (Traditional, Hong Kong SAR China)", "Chinese (Traditional, Macau SAR China)", "Chinese (Traditional, Taiwan)", "Congo Swahili", "Congo Swahili (Congo - Kinshasa)", "Cornish", "Cornish (United Kingdom)", "Croatian", "Croatian (Croatia)", "Czech", "Czech (Czech Republic)", "Danish", "Danish (Denmark)", "Duala", "Duala (Cameroon)", "Dutch", "Dutch (Aruba)", "Dutch (Belgium)", "Dutch (Curaçao)", "Dutch (Netherlands)", "Dutch (Sint Maarten)", "Embu", "Embu (Kenya)", "English", "English (American Samoa)", "English (Australia)", "English (Barbados)", "English (Belgium)", "English (Belize)", "English (Bermuda)", "English (Botswana)", "English (Canada)", "English (Guam)", "English (Guyana)", "English (Hong Kong SAR China)", "English (India)", "English (Ireland)", "English (Jamaica)", "English (Malta)", "English (Marshall Islands)", "English (Mauritius)", "English (Namibia)", "English (New Zealand)", "English (Northern Mariana Islands)", "English (Pakistan)", "English (Philippines)", "English (Singapore)", "English (South Africa)", "English (Trinidad and Tobago)", "English (U.S. Minor Outlying Islands)", "English (U.S. Virgin Islands)", "English (United Kingdom)", "English (United States)", "English (United States, Computer)", "English (Zimbabwe)", "Esperanto", "Estonian", "Estonian (Estonia)", "Ewe", "Ewe (Ghana)", "Ewe (Togo)", "Ewondo", "Ewondo (Cameroon)", "Faroese", "Faroese (Faroe Islands)", "Filipino", "Filipino (Philippines)", "Finnish", "Finnish (Finland)", "French", "French (Belgium)", "French (Benin)", "French (Burkina Faso)", "French (Burundi)", "French (Cameroon)", "French (Canada)", "French (Central African Republic)", "French (Chad)", "French (Comoros)", "French (Congo - Brazzaville)", "French (Congo - Kinshasa)", "French (Côte d’Ivoire)", "French (Djibouti)", "French (Equatorial Guinea)", "French (France)", "French (French Guiana)", "French (Gabon)", "French (Guadeloupe)", "French (Guinea)", "French (Luxembourg)", "French (Madagascar)", "French (Mali)", "French (Martinique)", "French (Mayotte)", "French (Monaco)", "French (Niger)", "French (Rwanda)", "French (Réunion)", "French (Saint Barthélemy)", "French (Saint Martin)", "French (Senegal)", "French (Switzerland)", "French (Togo)", "Fulah", "Fulah (Senegal)", "Galician", "Galician (Spain)", "Ganda", "Ganda (Uganda)", "Georgian", "Georgian (Georgia)", "German", "German (Austria)", "German (Belgium)", "German (Germany)", "German (Liechtenstein)", "German (Luxembourg)", "German (Switzerland)", "Greek", "Greek (Cyprus)", "Greek (Greece)", "Gujarati", "Gujarati (India)", "Gusii", "Gusii (Kenya)", "Hausa", "Hausa (Latin)", "Hausa (Latin, Ghana)", "Hausa (Latin, Niger)", "Hausa (Latin, Nigeria)", "Hawaiian", "Hawaiian (United States)", "Hebrew", "Hebrew (Israel)", "Hindi", "Hindi (India)", "Hungarian", "Hungarian (Hungary)", "Icelandic", "Icelandic (Iceland)", "Igbo", "Igbo (Nigeria)", "Indonesian", "Indonesian (Indonesia)", "Irish", "Irish (Ireland)", "Italian", "Italian (Italy)", "Italian (Switzerland)", "Japanese", "Japanese (Japan)", "Jola-Fonyi", "Jola-Fonyi (Senegal)", "Kabuverdianu", "Kabuverdianu (Cape Verde)", "Kabyle", "Kabyle (Algeria)", "Kalaallisut", "Kalaallisut (Greenland)", "Kalenjin", "Kalenjin (Kenya)", "Kamba", "Kamba (Kenya)", "Kannada", "Kannada (India)", "Kazakh", "Kazakh (Cyrillic)", "Kazakh (Cyrillic, Kazakhstan)", "Khmer", "Khmer (Cambodia)", "Kikuyu", "Kikuyu (Kenya)", "Kinyarwanda", "Kinyarwanda (Rwanda)", "Konkani", "Konkani (India)", "Korean", "Korean (South Korea)", "Koyra Chiini", "Koyra Chiini (Mali)", "Koyraboro Senni", "Koyraboro Senni (Mali)", "Kwasio", "Kwasio (Cameroon)", "Langi", "Langi (Tanzania)", "Latvian", "Latvian (Latvia)", "Lingala", "Lingala (Congo - Brazzaville)", "Lingala (Congo - Kinshasa)", "Lithuanian", "Lithuanian (Lithuania)", "Luba-Katanga", "Luba-Katanga (Congo - Kinshasa)", "Luo", "Luo (Kenya)", "Luyia", "Luyia (Kenya)", "Macedonian", "Macedonian (Macedonia)", "Machame", "Machame (Tanzania)", "Makhuwa-Meetto", "Makhuwa-Meetto (Mozambique)", "Makonde", "Makonde (Tanzania)", "Malagasy", "Malagasy (Madagascar)", "Malay", "Malay (Brunei)", "Malay (Malaysia)", "Malayalam", "Malayalam (India)", "Maltese", "Maltese (Malta)", "Manx", "Manx (United Kingdom)", "Marathi", "Marathi (India)", "Masai", "Masai (Kenya)", "Masai (Tanzania)", "Meru", "Meru (Kenya)", "Morisyen", "Morisyen (Mauritius)", "Mundang", "Mundang (Cameroon)", "Nama", "Nama (Namibia)", "Nepali", "Nepali (India)", "Nepali (Nepal)", "North Ndebele", "North Ndebele (Zimbabwe)", "Norwegian Bokmål", "Norwegian Bokmål (Norway)", "Norwegian Nynorsk", "Norwegian Nynorsk (Norway)", "Nuer", "Nuer (Sudan)", "Nyankole", "Nyankole (Uganda)", "Oriya", "Oriya (India)", "Oromo", "Oromo (Ethiopia)", "Oromo (Kenya)", "Pashto", "Pashto (Afghanistan)", "Persian", "Persian (Afghanistan)", "Persian (Iran)", "Polish", "Polish (Poland)", "Portuguese", "Portuguese (Angola)", "Portuguese (Brazil)", "Portuguese (Guinea-Bissau)", "Portuguese (Mozambique)", "Portuguese (Portugal)", "Portuguese (São Tomé and Príncipe)", "Punjabi", "Punjabi (Arabic)", "Punjabi (Arabic, Pakistan)", "Punjabi (Gurmukhi)", "Punjabi (Gurmukhi, India)", "Romanian", "Romanian (Moldova)", "Romanian (Romania)", "Romansh", "Romansh (Switzerland)", "Rombo", "Rombo (Tanzania)", "Rundi", "Rundi (Burundi)", "Russian", "Russian (Moldova)", "Russian (Russia)", "Russian (Ukraine)", "Rwa", "Rwa (Tanzania)", "Samburu", "Samburu (Kenya)", "Sango", "Sango (Central African Republic)", "Sangu", "Sangu (Tanzania)", "Sena", "Sena (Mozambique)", "Serbian", "Serbian (Cyrillic)", "Serbian (Cyrillic, Bosnia and Herzegovina)", "Serbian (Cyrillic, Montenegro)", "Serbian (Cyrillic, Serbia)", "Serbian (Latin)", "Serbian (Latin, Bosnia and Herzegovina)", "Serbian (Latin, Montenegro)", "Serbian (Latin, Serbia)", "Shambala", "Shambala (Tanzania)", "Shona", "Shona (Zimbabwe)", "Sichuan Yi", "Sichuan Yi (China)", "Sinhala", "Sinhala (Sri Lanka)", "Slovak", "Slovak (Slovakia)", "Slovenian", "Slovenian (Slovenia)", "Soga", "Soga (Uganda)", "Somali", "Somali (Djibouti)", "Somali (Ethiopia)", "Somali (Kenya)", "Somali (Somalia)", "Spanish", "Spanish (Argentina)", "Spanish (Bolivia)", "Spanish (Chile)", "Spanish (Colombia)", "Spanish (Costa Rica)", "Spanish (Dominican Republic)", "Spanish (Ecuador)", "Spanish (El Salvador)", "Spanish (Equatorial Guinea)", "Spanish (Guatemala)", "Spanish (Honduras)", "Spanish (Latin America)", "Spanish (Mexico)", "Spanish (Nicaragua)", "Spanish (Panama)", "Spanish (Paraguay)", "Spanish (Peru)", "Spanish (Puerto Rico)", "Spanish (Spain)", "Spanish (United States)", "Spanish (Uruguay)", "Spanish (Venezuela)", "Swahili", "Swahili (Kenya)", "Swahili (Tanzania)", "Swedish", "Swedish (Finland)", "Swedish (Sweden)", "Swiss German", "Swiss German (Switzerland)", "Tachelhit", "Tachelhit (Latin)", "Tachelhit (Latin, Morocco)", "Tachelhit (Tifinagh)", "Tachelhit (Tifinagh, Morocco)", "Taita", "Taita (Kenya)", "Tamil", "Tamil (India)", "Tamil (Sri Lanka)", "Tasawaq", "Tasawaq (Niger)", "Telugu", "Telugu (India)", "Teso", "Teso (Kenya)", "Teso (Uganda)", "Thai", "Thai (Thailand)", "Tibetan", "Tibetan (China)", "Tibetan (India)", "Tigrinya", "Tigrinya (Eritrea)", "Tigrinya (Ethiopia)", "Tongan", "Tongan (Tonga)", "Turkish", "Turkish (Turkey)", "Ukrainian", "Ukrainian (Ukraine)", "Urdu", "Urdu (India)", "Urdu (Pakistan)", "Uzbek", "Uzbek (Arabic)", "Uzbek (Arabic, Afghanistan)", "Uzbek (Cyrillic)", "Uzbek (Cyrillic, Uzbekistan)", "Uzbek (Latin)", "Uzbek (Latin, Uzbekistan)", "Vai", "Vai (Latin)", "Vai (Latin, Liberia)", "Vai (Vai)", "Vai (Vai, Liberia)", "Vietnamese", "Vietnamese (Vietnam)", "Vunjo", "Vunjo (Tanzania)", "Welsh", "Welsh (United Kingdom)", "Yangben", "Yangben (Cameroon)", "Yoruba", "Yoruba (Nigeria)", "Zarma", "Zarma (Niger)", "Zulu", "Zulu (South Africa)"};
    private static final String[] languageCodes =
            {"af", "af_NA", "af_ZA", "agq", "agq_CM", "ak", "ak_GH", "sq", "sq_AL", "am", "am_ET", "ar", "ar_DZ", "ar_BH", "ar_EG", "ar_IQ", "ar_JO", "ar_KW", "ar_LB", "ar_LY", "ar_MA", "ar_OM", "ar_QA", "ar_SA", "ar_SD", "ar_SY", "ar_TN", "ar_AE", "ar_001", "ar_YE", "hy", "hy_AM", "as", "as_IN", "asa", "asa_TZ", "az", "az_Cyrl", "az_Cyrl_AZ", "az_Latn", "az_Latn_AZ", "ksf", "ksf_CM", "bm", "bm_ML", "bas", "bas_CM", "eu", "eu_ES", "be", "be_BY", "bem", "bem_ZM", "bez", "bez_TZ", "bn", "bn_BD", "bn_IN", "brx", "brx_IN", "bs", "bs_BA", "br", "br_FR", "bg", "bg_BG", "my", "my_MM", "ca", "ca_ES", "tzm", "tzm_Latn", "tzm_Latn_MA", "chr", "chr_US", "cgg", "cgg_UG", "zh", "zh_Hans", "zh_Hans_CN", "zh_Hans_HK", "zh_Hans_MO", "zh_Hans_SG", "zh_Hant", "zh_Hant_HK", "zh_Hant_MO", "zh_Hant_TW", "swc", "swc_CD", "kw", "kw_GB", "hr", "hr_HR", "cs", "cs_CZ", "da", "da_DK", "dua", "dua_CM", "nl", "nl_AW", "nl_BE", "nl_CW", "nl_NL", "nl_SX", "ebu", "ebu_KE", "en", "en_AS", "en_AU", "en_BB", "en_BE", "en_BZ", "en_BM", "en_BW", "en_CA", "en_GU", "en_GY", "en_HK", "en_IN", "en_IE", "en_JM", "en_MT", "en_MH", "en_MU", "en_NA", "en_NZ", "en_MP", "en_PK", "en_PH", "en_SG", "en_ZA", "en_TT", "en_UM", "en_VI", "en_GB", "en_US", "en_US_POSIX", "en_ZW", "eo", "et", "et_EE", "ee", "ee_GH", "ee_TG", "ewo", "ewo_CM", "fo", "fo_FO", "fil", "fil_PH", "fi", "fi_FI", "fr", "fr_BE", "fr_BJ", "fr_BF", "fr_BI", "fr_CM", "fr_CA", "fr_CF", "fr_TD", "fr_KM", "fr_CG", "fr_CD", "fr_CI", "fr_DJ", "fr_GQ", "fr_FR", "fr_GF", "fr_GA", "fr_GP", "fr_GN", "fr_LU", "fr_MG", "fr_ML", "fr_MQ", "fr_YT", "fr_MC", "fr_NE", "fr_RW", "fr_RE", "fr_BL", "fr_MF", "fr_SN", "fr_CH", "fr_TG", "ff", "ff_SN", "gl", "gl_ES", "lg", "lg_UG", "ka", "ka_GE", "de", "de_AT", "de_BE", "de_DE", "de_LI", "de_LU", "de_CH", "el", "el_CY", "el_GR", "gu", "gu_IN", "guz", "guz_KE", "ha", "ha_Latn", "ha_Latn_GH", "ha_Latn_NE", "ha_Latn_NG", "haw", "haw_US", "he", "he_IL", "hi", "hi_IN", "hu", "hu_HU", "is", "is_IS", "ig", "ig_NG", "id", "id_ID", "ga", "ga_IE", "it", "it_IT", "it_CH", "ja", "ja_JP", "dyo", "dyo_SN", "kea", "kea_CV", "kab", "kab_DZ", "kl", "kl_GL", "kln", "kln_KE", "kam", "kam_KE", "kn", "kn_IN", "kk", "kk_Cyrl", "kk_Cyrl_KZ", "km", "km_KH", "ki", "ki_KE", "rw", "rw_RW", "kok", "kok_IN", "ko", "ko_KR", "khq", "khq_ML", "ses", "ses_ML", "nmg", "nmg_CM", "lag", "lag_TZ", "lv", "lv_LV", "ln", "ln_CG", "ln_CD", "lt", "lt_LT", "lu", "lu_CD", "luo", "luo_KE", "luy", "luy_KE", "mk", "mk_MK", "jmc", "jmc_TZ", "mgh", "mgh_MZ", "kde", "kde_TZ", "mg", "mg_MG", "ms", "ms_BN", "ms_MY", "ml", "ml_IN", "mt", "mt_MT", "gv", "gv_GB", "mr", "mr_IN", "mas", "mas_KE", "mas_TZ", "mer", "mer_KE", "mfe", "mfe_MU", "mua", "mua_CM", "naq", "naq_NA", "ne", "ne_IN", "ne_NP", "nd", "nd_ZW", "nb", "nb_NO", "nn", "nn_NO", "nus", "nus_SD", "nyn", "nyn_UG", "or", "or_IN", "om", "om_ET", "om_KE", "ps", "ps_AF", "fa", "fa_AF", "fa_IR", "pl", "pl_PL", "pt", "pt_AO", "pt_BR", "pt_GW", "pt_MZ", "pt_PT", "pt_ST", "pa", "pa_Arab", "pa_Arab_PK", "pa_Guru", "pa_Guru_IN", "ro", "ro_MD", "ro_RO", "rm", "rm_CH", "rof", "rof_TZ", "rn", "rn_BI", "ru", "ru_MD", "ru_RU", "ru_UA", "rwk", "rwk_TZ", "saq", "saq_KE", "sg", "sg_CF", "sbp", "sbp_TZ", "seh", "seh_MZ", "sr", "sr_Cyrl", "sr_Cyrl_BA", "sr_Cyrl_ME", "sr_Cyrl_RS", "sr_Latn", "sr_Latn_BA", "sr_Latn_ME", "sr_Latn_RS", "ksb", "ksb_TZ", "sn", "sn_ZW", "ii", "ii_CN", "si", "si_LK", "sk", "sk_SK", "sl", "sl_SI", "xog", "xog_UG", "so", "so_DJ", "so_ET", "so_KE", "so_SO", "es", "es_AR", "es_BO", "es_CL", "es_CO", "es_CR", "es_DO", "es_EC", "es_SV", "es_GQ", "es_GT", "es_HN", "es_419", "es_MX", "es_NI", "es_PA", "es_PY", "es_PE", "es_PR", "es_ES", "es_US", "es_UY", "es_VE", "sw", "sw_KE", "sw_TZ", "sv", "sv_FI", "sv_SE", "gsw", "gsw_CH", "shi", "shi_Latn", "shi_Latn_MA", "shi_Tfng", "shi_Tfng_MA", "dav", "dav_KE", "ta", "ta_IN", "ta_LK", "twq", "twq_NE", "te", "te_IN", "teo", "teo_KE", "teo_UG", "th", "th_TH", "bo", "bo_CN", "bo_IN", "ti", "ti_ER", "ti_ET", "to", "to_TO", "tr", "tr_TR", "uk", "uk_UA", "ur", "ur_IN", "ur_PK", "uz", "uz_Arab", "uz_Arab_AF", "uz_Cyrl", "uz_Cyrl_UZ", "uz_Latn", "uz_Latn_UZ", "vai", "vai_Latn", "vai_Latn_LR", "vai_Vaii", "vai_Vaii_LR", "vi", "vi_VN", "vun", "vun_TZ", "cy", "cy_GB", "yav", "yav_CM", "yo", "yo_NG", "dje", "dje_NE", "zu", "zu_ZA"};
    /**
     * Made visible in each task's onPreExecute and hidden again in its show*Result method.
     */
    ProgressBar progressBar;
    /**
     * Index of the right spinner's current selection, kept in step by that spinner's listener.
     * swapLanguages and updateSpinners read it.
     */
    int rightPosition;
    Spinner leftSpinner;
    Spinner rightSpinner;
    TextView outputText;
    private Context appContext;
    private SharedPreferences prefs;
    private Locale locale;
    /**
     * Replaced by a new engine on every speak button press and shut down in onDestroy. The speak
     * methods read this field when they run, not when the engine was created.
     */
    private TextToSpeech tts;
    /**
     * Opened before each favorite or history insert.
     */
    DatabaseHelper database;
    ImageButton favoriteButton;
    ImageButton copyButton;
    ImageButton micButton;
    ImageButton pasteButton;
    ImageButton removeButton;
    FloatingActionButton searchButton;
    ImageButton shareButton;
    ImageButton swapButton;
    ImageButton speakInputButton;
    ImageButton speakOutputButton;
    EditText inputText;
    /**
     * Index of the left spinner's current selection, kept in step by its listener and read by the
     * swap.
     */
    int leftPosition;
    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * A private final int with a constant initializer is a constant variable, which is what lets
     * onActivityResult use it as a switch case label.
     */
    private final int speechRequestCode = 100;

    /**
     * Saves the code and the index under separate keys, then reads the code back. Only the
     * read-back value is copied into AppConstants.rightLanguageCode, and the Log call uses that
     * code as both tag and message.
     */
    private void saveRightLanguage(int position) {
        SharedPreferences.Editor prefsEditor = this.prefs.edit();
        prefsEditor.putString("Right", languageCodes[position]);
        prefsEditor.putInt("Rightposition", position);
        prefsEditor.apply();
        String v = this.prefs.getString("Right", "");
        if (v.equalsIgnoreCase("")) {
            // 144 is also the default for "Rightposition" in onCreate, so both fallbacks point at
            // the same entry.
            prefsEditor.putString("Right", languageCodes[144]);
            prefsEditor.apply();
        } else {
            AppConstants.rightLanguageCode = v;
            Log.d(AppConstants.rightLanguageCode, AppConstants.rightLanguageCode);
        }
    }

    /**
     * Mirrors saveRightLanguage, except that AppConstants.leftLanguageCode is set straight from
     * the array before the read-back, and the read-back then overwrites it with the stored value.
     */
    private void saveLeftLanguage(int position) {
        SharedPreferences.Editor prefsEditor = this.prefs.edit();
        prefsEditor.putString("Left", languageCodes[position]);
        prefsEditor.putInt("Leftposition", position);
        prefsEditor.apply();
        AppConstants.leftLanguageCode = languageCodes[position];
        String v = this.prefs.getString("Left", "");
        if (v.equalsIgnoreCase("")) {
            // 117 matches the "Leftposition" default in onCreate.
            prefsEditor.putString("Left", languageCodes[117]);
            prefsEditor.apply();
        } else {
            AppConstants.leftLanguageCode = v;
            Log.d(AppConstants.leftLanguageCode, AppConstants.leftLanguageCode);
        }
    }

    /**
     * Only loads the ad. updateAdCounter shows it on a later call, once the counter reaches 5 and
     * isLoaded() is true.
     */
    private void requestInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Pulls the code out of a stored value such as "English (en)". indexOf("(") is 8, so
     * substring(9) gives "en)". Then indexOf(")") is 2, so substring(0, 2) gives "en". If the
     * value has no ")", substring(0, -1) throws, and onCreate swallows that exception. The locale
     * is also kept in a field so that onConfigurationChanged can apply it again.
     */
    private void applyLocaleFromPrefs() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        AppConstants.uiLanguage = this.prefs.getString(getString(R.string.sp_key_selectlanguage), "English (en)");
        // The stored value looks like "Name (code)"; keep only the code
        AppConstants.uiLanguage = AppConstants.uiLanguage.substring(AppConstants.uiLanguage.indexOf("(") + 1);
        AppConstants.uiLanguage = AppConstants.uiLanguage.substring(0, AppConstants.uiLanguage.indexOf(")"));
        System.out.println(AppConstants.uiLanguage);
        Resources resources = getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(AppConstants.uiLanguage);
        this.locale = new Locale(AppConstants.uiLanguage);
        // Changes the application resources in place, so strings and layouts loaded after this
        // call use the chosen UI language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Steps the counter through a fixed cycle. From 2 it goes to 3, then to 4. At 4 it requests an
     * ad and moves to 5. At 5 it shows the ad if loaded and resets to 2. Starting from 2, one ad
     * is shown every fourth call. A starting value above 5 matches neither branch and only keeps
     * growing.
     */
    private void updateAdCounter() {
        if (AppConstants.adCounter == 5) {
            AppConstants.adCounter = 2;
            if (this.interstitialAd.isLoaded())
                this.interstitialAd.show();
            Log.d("AllConstant.count", "....." + AppConstants.adCounter);
        } else if (AppConstants.adCounter == 4) {
            requestInterstitialAd();
            AppConstants.adCounter++;
            Log.d("AllConstant.count", "....." + AppConstants.adCounter);
        } else {
            AppConstants.adCounter++;
            Log.d("AllConstant.count", "....." + AppConstants.adCounter);
        }
    }

    /**
     * The swap runs right away, while the rotation is still playing, not when it ends.
     */
    private void animateSwap() {
        this.swapButton.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.rotate));
        swapLanguages();
    }

    /**
     * Clears both text boxes so an old translation is not left under swapped labels. The saves
     * pass each old position to the opposite side, so the AppConstants codes are swapped before
     * the spinners move. The position fields change only when the spinner listeners fire
     * afterwards.
     */
    private void swapLanguages() {
        this.inputText.setText("");
        this.outputText.setText("");
        saveLeftLanguage(this.rightPosition);
        saveRightLanguage(this.leftPosition);
        updateSpinners();
    }

    /**
     * Still uses the pre-swap positions: the left spinner takes the old right position and the
     * right spinner the old left one, read before the left spinner's listener can change it.
     */
    private void updateSpinners() {
        int oldLeftPosition = this.leftPosition;
        this.leftSpinner.setSelection(this.rightPosition);
        this.rightSpinner.setSelection(oldLeftPosition);
    }

    /**
     * Called only from the input engine's onInit, after its language has been set. QUEUE_FLUSH
     * drops any speech still queued.
     */
    private void speakInput() {
        this.tts.speak(this.inputText.getText().toString(),TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * No active network gives null and returns false. A network that exists but is not connected
     * also returns false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Each branch either starts a screen or sends an intent. The drawer then closes whatever item
     * was chosen, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_hist) {
            Intent intent = new Intent(this, HistoryActivity.class);
            // CLEAR_TOP reuses the target activity if it is already in the task, clearing any
            // activities above it instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_fav) {
            Intent intent = new Intent(this, Favoritectivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_more_trans) {
            try {
                // The market: scheme needs an app that handles it. Without one, startActivity
                // throws ActivityNotFoundException, which becomes a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + AppConstants.publisher)));
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_share_app) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the app name followed by the store page URL built from this
            // package name.
            intent.putExtra(Intent.EXTRA_TEXT, "-" + getApplicationContext().getResources().getString(R.string.app_name) + "\n(https://play.google.com/store/apps/details?id=" + getPackageName() + "\n)");
            startActivity(Intent.createChooser(intent, getApplicationContext().getResources().getString(R.string.app_name)));
        } else if (id == R.id.nav_rate_app) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The activity registers itself as a TextWatcher on inputText, but all three callbacks are
     * empty, so typing triggers nothing.
     */
    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence chars, int start, int count, int after) {
    }

    /**
     * The codes read language[_Script][_REGION], such as "fr", "fr_CA" or "az_Cyrl_AZ". The Locale
     * keeps the language and the region, as its constructors take no script.
     */
    private static Locale localeOf(String code) {
        // Worked cases: "az_Cyrl_AZ" gives region "AZ", which is kept. "az_Cyrl" ends in a
        // 4-letter part, so the region is "". "es_419" keeps "419". A bare "en" has one part, so
        // the region is "". "en_US_POSIX" ends in a 5-letter part, which is passed on as the
        // region.
        String[] parts = code.split("_");
        String region = parts[parts.length - 1];
        return new Locale(parts[0], parts.length > 1 && region.length() != 4 ? region : "");
    }

    protected void initTtsThenSpeakOutput() {
        // Every call shuts down the previous engine and creates a new one. Speech starts only once
        // onInit reports success and the right-hand language is available.
        if (this.tts != null) {
            this.tts.shutdown();
        }
        this.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The right-hand code is read when the engine finishes starting, so a spinner
                    // change made between the button press and onInit is the one used.
                    int result = tts.setLanguage(localeOf(AppConstants.rightLanguageCode));
                    // Only these two results stop speech. Any other result from setLanguage goes
                    // on to speak.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                        Toast.makeText(HomeActivity.this.getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else {
                        speakOutput();
                    }
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });
    }

    /**
     * Reads outputText when speaking starts. An empty output is passed to speak as it is.
     */
    protected void speakOutput() {
        this.tts.speak(outputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Uses the RecognizerIntent action and extras by their string values. The language is sent as
     * a hyphenated tag, so "pt_BR" becomes "pt-BR" and "zh_Hans_CN" becomes "zh-Hans-CN". The
     * recognised text comes back through onActivityResult under speechRequestCode.
     */
    protected void startVoiceInput() {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", AppConstants.leftLanguageCode.replace('_', '-'));
        intent.putExtra("android.speech.extra.PROMPT", getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, this.speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same engine lifecycle as initTtsThenSpeakOutput, but sets the left-hand language and speaks
     * inputText.
     */
    protected void initTtsThenSpeakInput() {
        if (this.tts != null) {
            this.tts.shutdown();
        }
        this.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Like the output path, this reads AppConstants.leftLanguageCode when onInit
                    // runs.
                    int result = tts.setLanguage(localeOf(AppConstants.leftLanguageCode));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                        Toast.makeText(HomeActivity.this.getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else {
                        speakInput();
                    }
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });
    }

    /**
     * Runs on every onCreate. Subscribing again to the same topic keeps a single subscription.
     */
    public void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("all_language_translator");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a successful result with data fills the input box, using the first
            // alternative returned.
            case speechRequestCode:
                if (resultCode == RESULT_OK && data != null) {
                    // The recognizer returns its alternatives in a list, and setting the text here
                    // replaces whatever the box held.
                    this.inputText.setText(data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0));
                    break;
                }
                break;
        }
    }

    /**
     * The first back press only closes an open drawer. A back press with the drawer closed goes to
     * the default handling.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles only swap and search. The other buttons get their own anonymous listeners in
     * onCreate. Search accepts 1 to 498 characters, measured before trimming, and sends the
     * trimmed text, so input of only spaces passes the check but is sent as "".
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSwap) {
            animateSwap();
        } else if (id == R.id.btnSearch) {
            if (this.inputText.getText().toString().length() <= 0) {
                Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
            } else if (this.inputText.getText().toString().length() >= 499) {
                Toast.makeText(getApplicationContext(), "Text Limit Over", Toast.LENGTH_SHORT).show();
            } else if (isOnline(this)) {
                try {
                    // execute must be called on the UI thread, and a task instance can be run only
                    // once, so each search creates a new one. The String[0] keeps doInBackground's
                    // cast to String[] valid.
                    new GoogleTranslateTask(this.inputText.getText().toString().trim()).execute(new String[0]);
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies the stored locale again so a rotation or other configuration change does not put the
     * resources back on the system language. The locale is null when applyLocaleFromPrefs failed
     * before setting it, and then nothing is changed.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.locale != null) {
            newConfig.locale = this.locale;
            Locale.setDefault(this.locale);
            getBaseContext().getResources().updateConfiguration(newConfig,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must come before setContentView so the layout inflates with the chosen language's
            // strings. Any failure is ignored and the current locale stays.
            applyLocaleFromPrefs();
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_main);
        subscribeToTopic();

        // A launch carrying a "link" extra opens that URL as a browsable VIEW intent and then
        // finishes this screen. Clearing the component and selector makes the intent resolve only
        // through intent filters. finish() does not return from onCreate, so the rest of the setup
        // below still runs.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("link")) {
                    String link = getIntent().getExtras().getString(key);
                    if (link != null) {
                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        linkIntent.setComponent(null);
                        linkIntent.setSelector(null);
                        try {
                            startActivity(linkIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Log.e("link", "No activity to open link");
                        }
                    }
                    finish();
                }
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.database = new DatabaseHelper(this);
        this.appContext = getApplicationContext();
        // The banner starts loading before its listener is attached. The listener shows the view
        // when an ad loads or opens and hides it on failure, on close or when the user leaves the
        // app.
        this.adView = (AdView) findViewById(R.id.adViewLearn);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                HomeActivity.this.adView.setVisibility(View.VISIBLE);
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                HomeActivity.this.adView.setVisibility(View.GONE);
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                HomeActivity.this.adView.setVisibility(View.VISIBLE);
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                HomeActivity.this.adView.setVisibility(View.GONE);
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                HomeActivity.this.adView.setVisibility(View.GONE);
                Log.i("Ads", "onAdClosed");
            }
        });
        Log.d("count", "...." + languageNames.length + "......." + languageCodes.length);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        // Set again here so prefs is available even if applyLocaleFromPrefs failed before
        // assigning it.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.appContext);
        AppRater.init(new AppRater.Config(3, 5));
        try {
            // Stored as a string preference. A value that is not a number leaves
            // AppConstants.fontSize at whatever it held before.
            AppConstants.fontSize = Integer.parseInt(this.prefs.getString(getString(R.string.sp_key_fontsize), "20"));
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle draws the toolbar's drawer icon, and syncState matches that icon to the
        // drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Counts each creation of this screen as one step of the ad cycle.
        updateAdCounter();
        this.leftSpinner = (Spinner) findViewById(R.id.spinner);
        // Both overrides call super.getView, so dropdown rows and the closed spinner are built
        // from the same layout given to the constructor, with black text.
        this.leftSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, languageNames) {

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }
        });
        // The saved index is applied before the listener is attached. Spinner still reports the
        // initial selection to the listener after layout, which saves it again and sets
        // AppConstants.leftLanguageCode.
        this.leftPosition = this.prefs.getInt("Leftposition", 117);
        this.leftSpinner.setSelection(this.leftPosition);
        this.leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Child 0 is the view shown in the closed spinner. Turning it white overrides the
                // black set in getView. It can be null before the spinner has been laid out.
                TextView selectedText = (TextView)adapterView.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
                leftPosition = position;
                saveLeftLanguage(leftPosition);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.rightSpinner = (Spinner) findViewById(R.id.spinner1);
        this.rightSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, languageNames) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }
        });
        // Restored the same way as the left side, with 144 as the default.
        this.rightPosition = this.prefs.getInt("Rightposition", 144);
        this.rightSpinner.setSelection(this.rightPosition);
        this.rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                TextView selectedText = (TextView)adapterView.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
                rightPosition = position;
                saveRightLanguage(rightPosition);
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.swapButton = (ImageButton) findViewById(R.id.btnSwap);
        this.pasteButton = (ImageButton) findViewById(R.id.btnPaste);
        this.removeButton = (ImageButton) findViewById(R.id.btnRemove);
        this.searchButton = (FloatingActionButton) findViewById(R.id.btnSearch);
        this.micButton = (ImageButton) findViewById(R.id.btnMicrohpone);
        this.speakInputButton = (ImageButton) findViewById(R.id.btnToSpeach1);
        this.copyButton = (ImageButton) findViewById(R.id.btnCopy);
        this.shareButton = (ImageButton) findViewById(R.id.btnShare);
        this.favoriteButton = (ImageButton) findViewById(R.id.btnAddToFavorites);
        this.speakOutputButton = (ImageButton) findViewById(R.id.btnToSpeach2);
        this.inputText = (EditText) findViewById(R.id.etInput);
        this.outputText = (TextView) findViewById(R.id.tvOutput);
        // The size is in scale-independent pixels, taken from the preference read above, with a
        // default of 20.
        this.inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConstants.fontSize);
        this.outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConstants.fontSize);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.swapButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        // Opens the database on every tap but adds a row only when there is output. The row stores
        // the trimmed input and output with both codes and the flag "1", where history rows use
        // "0".
        this.favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.database.open();
                if (HomeActivity.this.outputText.getText().toString().length() > 0) {
                    HomeActivity.this.database.addFavorite(HomeActivity.this.inputText.getText().toString().trim(), HomeActivity.this.outputText.getText().toString().trim(), AppConstants.leftLanguageCode, AppConstants.rightLanguageCode, "1");
                    Toast.makeText(HomeActivity.this, "Add favorite successfully", Toast.LENGTH_SHORT).show();
                    HomeActivity.this.updateAdCounter();
                }
            }
        });
        this.inputText.addTextChangedListener(this);
        this.inputText.setOnEditorActionListener(this);
        // Copies the output text even when it is empty. The clip label is a fixed string.
        this.copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ClipboardManager)getSystemService(Context.
                        CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Label", HomeActivity.this.outputText.
                        getText().toString()));
                Toast.makeText(HomeActivity.this.getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                HomeActivity.this.updateAdCounter();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share translated text");
                intent.putExtra(Intent.EXTRA_TEXT, HomeActivity.this.outputText.getText().toString());
                HomeActivity.this.startActivity(Intent.createChooser(intent, HomeActivity.this.getResources().getString(R.string.app_name)));
                HomeActivity.this.updateAdCounter();
            }
        });
        this.speakOutputButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.initTtsThenSpeakOutput();
                HomeActivity.this.updateAdCounter();
            }
        });
        // ClipboardManager.getText returns null when nothing is on the clipboard. The toString
        // call then throws, and the outer catch shows the copy-first toast. After a successful
        // paste it runs the same checks as the search button and then steps the ad counter. That
        // last step is skipped when the paste throws.
        this.pasteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Log.d("paste", "paste");
                    inputText.setText(((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).getText().toString());
                    if (inputText.getText().toString().length() <= 0) {
                        Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
                    } else if (inputText.getText().toString().length() >= 499) {
                        Toast.makeText(getApplicationContext(), "Text Limit Over", Toast.LENGTH_SHORT).show();
                    } else if (isOnline(HomeActivity.this)) {
                        try {
                            new GoogleTranslateTask(inputText.getText().toString().trim()).execute(new String[0]);
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    updateAdCounter();
                } catch (Exception e2) {
                    Toast.makeText(getApplicationContext(), "PLease Copy Text First", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Clears both boxes. No request or engine is stopped.
        this.removeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.inputText.setText("");
                HomeActivity.this.outputText.setText("");
                HomeActivity.this.updateAdCounter();
            }
        });
        this.speakInputButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.initTtsThenSpeakInput();
                HomeActivity.this.updateAdCounter();
            }
        });
        // Empties the input first, so the recognised text in onActivityResult replaces it rather
        // than adding to it.
        this.micButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeActivity.this.inputText.setText("");
                HomeActivity.this.startVoiceInput();
                HomeActivity.this.updateAdCounter();
            }
        });
    }

    /**
     * stop ends any speech in progress, and shutdown releases the engine before the activity goes
     * away.
     */
    public void onDestroy() {
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Returning false leaves the keyboard action to the default handling.
     */
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Both AppRater calls run on every start of this screen.
     */
    protected void onStart() {
        super.onStart();
        AppRater.onStart(this);
        AppRater.showDialogIfNeeded(this);
    }

    public void onStop() {
        super.onStop();
    }

    public void onTextChanged(CharSequence chars, int start, int before, int count) {
    }

    /**
     * Raw AsyncTask. It is only created as the fallback from GoogleTranslateTask, which passes the
     * current inputText rather than that task's own query.
     */
    private class MyMemoryTask extends AsyncTask {
        String query;

        public MyMemoryTask(String query) {
            this.query = query;
        }

        /**
         * Sends a GET to myMemoryUrl + "/api/get" with the encoded text and an encoded
         * "left|right" pair, so "en|fr" goes out as "en%7Cfr". A 200 response returns
         * responseData.translatedText. Any other status returns null, and so does any exception
         * thrown before the value is assigned.
         */
        protected String requestMyMemory(String... params) {
            Log.d("query", this.query);
            String translatedText = null;
            try {
                String encodedQuery = URLEncoder.encode(this.query.trim(), "UTF-8");
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(AppConstants.myMemoryUrl + "/api/get?q=" + encodedQuery + "&langpair=" + URLEncoder.encode(AppConstants.leftLanguageCode + "|" + AppConstants.rightLanguageCode, "UTF-8")));
                if (response.getStatusLine().getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity()));
                    Log.d("response", "..........." + jsonObject);
                    translatedText = jsonObject.getJSONObject("responseData").getString("translatedText");
                } else {
                    translatedText = null;
                }
                System.out.println(translatedText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return translatedText;
        }

        /**
         * A null result is turned into "" and shown as the unsupported-language message. A history
         * row is added only for input under 499 characters with a non-empty result, and the
         * database is closed only in that case.
         */
        protected void showMyMemoryResult(String result) {
            if (result == null) {
                result = "";
            }
            if (result.length() == 0 || result.isEmpty()) {
                HomeActivity.this.outputText.setText("This Language is not supported");
            } else {
                HomeActivity.this.outputText.setText(result);
            }
            HomeActivity.this.database.open();
            if (HomeActivity.this.inputText.getText().toString().length() < 499 && result.length() > 0) {
                HomeActivity.this.database.addHistory(HomeActivity.this.inputText.getText().toString().trim(), result.trim(), AppConstants.leftLanguageCode, AppConstants.rightLanguageCode, "0");
                HomeActivity.this.database.close();
            }
            HomeActivity.this.progressBar.setVisibility(View.GONE);
        }

        protected void onPreExecute() {
            HomeActivity.this.progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * execute is always given a String[] here, so the cast succeeds. The parameters themselves
         * are not read, and the query comes from the field.
         */
        protected Object doInBackground(Object[] params) {
            return requestMyMemory((String[]) params);
        }

        protected void onPostExecute(Object result) {
            showMyMemoryResult((String) result);
        }
    }

    /**
     * The primary translation request. Its result is empty whenever it hands off to MyMemoryTask.
     */
    private class GoogleTranslateTask extends AsyncTask {
        String query;

        public GoogleTranslateTask(String query) {
            this.query = query;
        }

        /**
         * Sends every parameter in the query string of a POST, with 10-second connect and read
         * timeouts. Only the first line of the body is read and parsed as a JSON object. The
         * BufferedReader buffer size of 8 limits only how many characters are read per fill, not
         * the length of the line.
         */
        protected String requestGoogleTranslate(String... params) {
            String result = "";
            JSONArray sentences;
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpParams param = httpclient.getParams();
                param.setParameter("http.connection.timeout", 10000);
                param.setParameter("http.socket.timeout", 10000);
                param.setParameter("http.protocol.content-charset", "UTF-8");
                HttpProtocolParams.setUserAgent(param, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
                String inputLine = new BufferedReader(new InputStreamReader(httpclient.execute(new HttpPost(AppConstants.googleTranslateUrl + "/translate_a/t?client=at&sc=1&v=2.0&sl=" + AppConstants.leftLanguageCode + "&tl=" + AppConstants.rightLanguageCode + "&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(this.query.trim(), "UTF-8"))).getEntity().getContent(), "utf-8"), 8).readLine();
                System.out.println(inputLine);
                JSONObject data = new JSONObject(inputLine);
                String sentencesString = null;
                String dictText = null;

                // The loop runs over the object's key count, but only i == 0 and i == 1 do
                // anything. The dict pass at i == 1 therefore runs only when the object has at
                // least two keys.
                for (int i = 0; i < data.length(); i++) {
                    if (i == 0) {
                        try {
                            sentences = data.getJSONArray("sentences");
                            StringBuilder allSentence = new StringBuilder();
                            Log.d("w.length()", "......" + sentences.length());
                            for (int c = 0; c < sentences.length(); c++) {
                                // Joins every sentence's "trans" with no separator, so pieces
                                // "Hello, " and "world" give "Hello, world".
                                allSentence.append(sentences.getJSONObject(c).getString("trans"));
                            }
                            sentencesString = allSentence.toString();
                            if (data.has("dict")) {
                                // Adds the first term of the first dict entry after a blank line.
                                // Sentences "Hello" with dict term "hi" give "Hello\n\nhi".
                                dictText = data.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                                result = sentencesString + "\n\n" + dictText;
                            } else {
                                result = sentencesString;
                            }
                            Log.d("i", "....." + i);
                            System.out.println(sentencesString);

                        } catch (Exception e) {
                            // Retry without the last sentence entry
                            sentences = data.getJSONArray("sentences");
                            StringBuilder allSentence = new StringBuilder();
                            Log.d("w.length()", "......" + sentences.length());
                            // Stops one entry early, so the last sentence object, which may lack
                            // "trans", is skipped. If this pass throws as well, control goes to
                            // the outer catch and the fallback.
                            for (int c = 0; c < sentences.length()-1; c++) {
                                allSentence.append(sentences.getJSONObject(c).getString("trans"));
                            }
                            sentencesString = allSentence.toString();
                            if (data.has("dict")) {
                                dictText = data.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                                result = sentencesString + "\n\n" + dictText;
                            } else {
                                result = sentencesString;
                            }
                            Log.d("i", "....." + i);
                            System.out.println(sentencesString);
                        }

                    } else {
                        if (i == 1) {
                            try {
                                // Replaces the result with the sentences, the first term and every
                                // term of the second dict entry, each term on its own line, for
                                // example "Hello\n\nhi\nhey\nhowdy\n". If "dict" or its second
                                // entry is missing, the exception is ignored and the earlier
                                // result stays.
                                JSONArray results = data.getJSONArray("dict").getJSONObject(1).getJSONArray("terms");
                                StringBuilder allRelatedText = new StringBuilder();
                                for (int c = 0; c < results.length(); c++) {
                                    allRelatedText.append(results.getString(c) + "\n");
                                }
                                result = sentencesString + "\n\n" + dictText + "\n" + allRelatedText.toString();
                                Log.d("i", "....." + i);
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                // Fall back to the MyMemory service
                try {
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MyMemoryTask(inputText.getText().toString().trim()).execute(new String[0]);
                        }
                    });
                } catch (Exception ma) {
                }
            }
            return result;
        }

        /**
         * The result is never null here because requestGoogleTranslate starts it at "". An empty
         * result shows the unsupported message and adds no history row. The database is closed
         * only after an insert.
         */
        protected void showGoogleResult(String result) {
            if (result.length() == 0 || result.isEmpty()) {
                HomeActivity.this.outputText.setText("This Language is not supported");
            } else {
                HomeActivity.this.outputText.setText(result);
            }
            HomeActivity.this.database.open();
            if (HomeActivity.this.inputText.getText().toString().length() < 499 && result.length() > 0) {
                HomeActivity.this.database.addHistory(HomeActivity.this.inputText.getText().toString().trim(), result.trim(), AppConstants.leftLanguageCode, AppConstants.rightLanguageCode, "0");
                HomeActivity.this.database.close();
            }
            HomeActivity.this.progressBar.setVisibility(View.GONE);
        }

        /**
         * Unlike MyMemoryTask, this does not call super. Either way the progress bar is visible
         * before the request starts.
         */
        protected void onPreExecute() {
            HomeActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * The String[0] passed to execute makes this cast succeed. The request reads the query
         * field, not params.
         */
        protected Object doInBackground(Object[] params) {
            return requestGoogleTranslate((String[]) params);
        }

        protected void onPostExecute(Object result) {
            showGoogleResult((String) result);
        }
    }
}
