/*
 * Groups the app's shared fixed values into nested holder classes: request codes, content type
 * names, server error codes, series layout sizes, Intent extra and Bundle keys, menu path ids,
 * login and device settings, program paging and image URL templates, custom keyboard key codes,
 * network type codes and a currency label map. Nothing here holds state or logic; callers read the
 * fields directly, and since the ints and Strings are constant variables, the compiler copies
 * their values into each caller, so changing one means recompiling every user.
 */
package com.jalrolix.vietteltvandroid.utils;

import com.facebook.common.internal.ImmutableMap;

import java.util.Map;

public class Constants {
    public static final String CONFIG_IS_REVIEW = "smarttv.review";
    public static final String LOG_TAG = "@@@@@@@@";

    /* Program Version */
    public static final String PROGRAM_VERSION_ADVERTISING = "2";
    /**
     * The two program version codes are strings, "2" and "1", so they are compared as text, not
     * numbers.
     */
    public static final String PROGRAM_VERSION_NOT_ADVERTISING = "1";

    /* Request Code */
    public static class RequestCode {
        /**
         * Codes are all distinct, from 214 to 221, so a returning result can be matched to the
         * request that made it; a new code must not reuse one of these.
         */
        public static final int RC_ACCOUNT = 215;
        public static final int RC_LOGIN = 214;
        public static final int RC_FORGET_PASSWORD = 216;
        public static final int RC_PAYMENT = 219;
        public static final int RC_TOPUP = 220;
        public static final int RC_CHANGE_PASSWORD = 221;

    }

    /* Content Type */
    public static class ContentType {
        /**
         * Lowercase type names; matching against them with equals is case sensitive.
         */
        public static final String PROGRAM = "program";
        public static final String CATEGORY = "category";
        public static final String APP = "app";
        public static final String SCHEDULE = "schedule";
    }

    /**
     * UNAUTHORIZED is the numeric HTTP status 401, while INVALID_TOKEN and INVALID_REFRESH_TOKEN
     * are text codes, not HTTP status numbers.
     */
    public static class HttpCode {
        public static final int UNAUTHORIZED = 401;
        public static final String INVALID_TOKEN = "C0202";
        public static final String INVALID_REFRESH_TOKEN = "U0124";
    }

    /**
     * Declared as an inner, non-static class, yet its fields are constant variables, so they are
     * read as Constants.SeriesConfig.NAME with no instance.
     */
    public class SeriesConfig {
        public static final int DELAY_FOCUS_INTERVAL = 100;
        public static final int TRANSLATION_DURATION = 200;
        public static final int MAX_DESCRIPTION_LINE = 4;
        public static final int EPISODE_GROUPS_SPAN = 8;
        public static final int EPISODES_SPAN = 10;
        public static final int EPISODES_ROWS = 2;
        /**
         * Derived from the grid size: 2 rows times 10 columns gives 20 episodes per group, so
         * changing either factor changes the group size.
         */
        public static final int EPISODES_PER_GROUP = EPISODES_ROWS * EPISODES_SPAN;
    }

    /* Extra Key */
    public static class Extra {
        /**
         * PROGRAM and PROGRAM_ID here share their string values with Bundle.KEY_PROGRAM and
         * Bundle.PROGRAM_ID, so putting both into one Bundle or Intent writes the same entry.
         */
        public static final String PROGRAM = "KEY_PROGRAM";
        public static final String BUNDLE = "BUNDLE";
        public static final String IS_REPEAT = "IS_REPEAT";
        public static final String CHANNEL = "CHANNEL";
        public static final String PLAYLIST_EXTRA = "PLAYLIST_EXTRA";
        public static final String PROGRAM_ID = "PROGRAM_ID";
    }

    /* Bundle Key */
    public static class Bundle {
        public static final String KEY_AUTH = "KEY_AUTH";
        public static final String KEY_MENU = "KEY_MENU";
        public static final String KEY_TITLE = "KEY_TITLE";
        public static final String KEY_TOPUP_TYPE = "KEY_TOPUP_TYPE";
        public static final String KEY_PRODUCT = "KEY_PRODUCT";
        public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
        public static final String KEY_CHOICE = "KEY_CHOICE";
        public static final String KEY_PROGRAM = "KEY_PROGRAM";
        public static final String KEY_IMAGE = "KEY_IMAGE";
        public static final String KEY_IS_CHANNEL = "KEY_IS_CHANNEL";
        public static final String KEY_AMOUNT = "KEY_AMOUNT";
        public static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
        public static final String KEY_PASSWORD = "KEY_PASSWORD";
        public static final String KEY_SINGLE_PACK = "KEY_SINGLE_PACK";
        public static final String KEY_RENTAL_PERIOD = "KEY_RENTAL_PERIOD";
        public static final String KEY_PRODUCT_CLICKABLE = "KEY_PRODUCT_CLICKABLE";
        public static final String IS_SERIES = "IS_SERIES";
        public static final String IS_SERIES_CATEGORY = "IS_SERIES_CATEGORY";
        public static final String CATEGORY_ID = "CATEGORY_ID";
        public static final String SERIES_ID = "SERIES_ID";
        public static final String PROGRAM_ID = "PROGRAM_ID";
        public static final String PACKS = "PACKS";
        public static final String FROM_PURCHASE_WARNING = "FROM_PURCHASE_WARNING";
        public static final String KICK_ALL_DEVICE = "KICK_ALL_DEVICE";
        public static final String STAND_ALONE_SCREEN = "STAND_ALONE_SCREEN";
        public static final String NEED_CALLBACK = "NEED_CALLBACK";
        public static final String IS_UPSELLING = "IS_UPSELLING";
    }

    /* Menu Path Id */
    public static class MenuConfig {
        /**
         * Most ids start with a slash; PROMOTION_PATH_ID nests under HOME_PATH_ID, as
         * "/WEB_HOME/WEB_HOME_PROMOTION" starts with "/WEB_HOME".
         */
        public static final String HOME_PATH_ID = "/WEB_HOME";
        public static final String FREE_PATH_ID = "/smarttv.free";
        public static final String SPORT_PATH_ID = "/smart.sport";
        public static final String PERSONAL_PATH_ID = "/home";
        public static final String FAVORITE_CHANNELS_PATH_ID = "/favorite";
        public static final String KID_PATH_ID = "/OTT.FEE.THIEUNHI";
        public static final String PROMOTION_PATH_ID = "/WEB_HOME/WEB_HOME_PROMOTION";
        public static final String EDUCATION_PATH_ID = "/OTT.EDUCATION";
        public static final String COMEDY_PATH_ID = "/WEB.HAI";
        public static final String MUSIC_PATH_ID = "/WEB.NHAC";
        public static final String SETTING_PATH_ID = "/STB.SETTING";
        public static final String MOVIES_PATH_ID = "/web_fee_phim";
        public static final String CHANNEL_PATH_ID = "/channel_menu";
        public static final String MY_CONTENT_PLAYLIST_ID = "/mycontent/playlist";
        public static final String SEARCH_ID = "/search";
        public static final String HOT_CLIP_PATH_ID = "/smarttv.home.cliphot";
        public static final String LOGOUT_PATH_ID = "/logout";
        /**
         * HIDDEN has no leading slash, unlike the path ids around it.
         */
        public static final String HIDDEN = "hidden";
        public static final String BROADCAST_SCHEDULE = "/broadcast_schedule";
        public static final String QUIT_APP_ID = "/quit";

        /**
         * These three are plain type and key strings rather than paths; the two keys start with a
         * double underscore.
         */
        public static final String RESUME_VIEWING_TYPE = "resume-viewing";
        public static final String KEY_CATEGORY_CONFIG = "__category";
        public static final String IS_LEAF = "__leaf_category";

    }

    public static class LoginConfig {
        public static final String CLIENT_ID = "YOUR_CLIENT_ID";
        public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

        public static final String DEVICE_MODEL = "PC_WINDOWS";
        public static final String DEVICE_TYPE = "phone";
        /**
         * STATUS_READY is the lowercase "ready", so an equals check against it is case sensitive.
         */
        public static final String STATUS_READY = "ready";
    }

    /* Program Config */
    public static class ProgramConfig {
        public static final int GET_PROGRAM_DETAILS_DELAY_INTERVAL = 300;
        public static final int LIMIT = 24;
        /**
         * Format template: %1$s is a positional placeholder, so String.format(IMAGE, id) puts the
         * first argument into the path; SERIES_IMAGE works the same and also fixes width and
         * height query values.
         */
        public static final String IMAGE = "https://media.example/api1/contents/pictures/%1$s?type=original";
        public static final String EVENT_CHANNEL_ID = "kenh_su_kien";
        /**
         * EVENT_CHANNEL_TYPE and EVENT_CHANNEL_NAME are display text with Vietnamese diacritics,
         * so any file or stream handling them must use a Unicode encoding.
         */
        public static final String EVENT_CHANNEL_TYPE = "Kênh sự kiện";
        public static final String EVENT_CHANNEL_NAME = "Trực tiếp";
        public static final int DESCRIPTION_MAX_LENGTH = 29;
        public static final String SERIES_IMAGE = "https://media.example/api1/contents/categories/%1$s/picture?width=215.000000&height=307.000000";
    }

    /* Keyboard Config */
    public static class KeyboardConfig {
        /**
         * Custom key codes sit in the 1000–1030 range, apart from KEY_DELETE_ALL at -200 and
         * KEY_GRAVE at 68; they are not listed in numeric order, so check the whole block before
         * picking a new value to avoid a clash.
         */
        public static final int KEY_SINGLE_QUOTE = 1001;
        public static final int KEY_DOUBLE_QUOTE = 1002;
        public static final int KEY_UNDERSCORE = 1003;
        public static final int KEY_AND = 1000;
        public static final int KEY_EXCLAMATION = 1004;
        public static final int KEY_PERCENT = 1006;
        public static final int KEY_DOLLAR = 1005;
        public static final int KEY_CARET = 1007;
        public static final int KEY_LEFT_PARENTHESE = 1008;
        public static final int KEY_RIGHT_PARENTHESE = 1009;
        public static final int KEY_DASH = 1010;
        public static final int KEY_PLUS = 1011;
        public static final int KEY_ASTERISK = 1012;
        public static final int KEY_BACKSLASH = 1014;
        public static final int KEY_VERTICAL_BAR = 1015;
        public static final int KEY_COLON = 1016;
        public static final int KEY_SEMI_COLON = 1017;
        public static final int KEY_QUESTION = 1018;
        public static final int KEY_SMALLER = 1019;
        public static final int KEY_BIGGER = 1020;
        public static final int KEY_TILDE = 1021;
        public static final int KEY_LEFT_CURLY_BRACKET = 1022;
        public static final int KEY_RIGHT_CURLY_BRACKET = 1023;
        public static final int KEY_LEFT_SQUARE_BRACKET = 1024;
        public static final int KEY_RIGHT_SQUARE_BRACKET = 1025;
        public static final int KEY_SECTION = 1026;
        public static final int KEY_INVERTED_QUESTION = 1027;
        public static final int KEY_POUND = 1028;
        public static final int KEY_YEN = 1029;
        public static final int KEY_SWITCHER = 1030;
        public static final int KEY_DELETE_ALL = -200;
        /**
         * 68 equals KeyEvent.KEYCODE_GRAVE on Android, so this one shares the platform's own code
         * instead of a custom one.
         */
        public static final int KEY_GRAVE = 68;
        public static final float FORM_LETTER_SPACING = 0.1f;
    }

    public static class PackageConfig {
        /**
         * Display text with Vietnamese diacritics; matching on it compares the full string
         * exactly.
         */
        public static final String BASIC_PACK = "Gói Basic";
    }

    public static class NetworkConfig {

        /**
         * Network types are the strings "3" and "5", so they compare as text.
         */
        public static final String TYPE_3G_4G = "3";
        public static final String TYPE_WIFI = "5";
    }

    /* Payment Config */
    public static class PaymentConfig {
        /**
         * Maps a one-letter currency code to its display label: "D" gives "VNĐ" and "P" gives
         * "POINT"; any other code returns null from get.
         */
        public static final Map<String, String> Currencies = ImmutableMap.of("D", "VNĐ", "P", "POINT");
    }
}
