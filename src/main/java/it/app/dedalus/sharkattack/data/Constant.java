/*
 * Shared filter values, intent extra keys, a row limit and URLs used across the app.
 * SearchActivity writes the filter values under the *_KEY names, and SharkAdapter caps its rows at
 * SIZE_LIMIT.
 */
package it.app.dedalus.sharkattack.data;

/**
 * Constant class
 */


public class Constant {

    /**
     * Filter values placed in the search result extras; ALL is the starting value for fatal, type
     * and country.
     */
    public static final String NO = "No";
    public static final String YES = "Yes";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String OCEANS = "Oceans";
    public static final String ALL = "All";

    /**
     * Upper bound on the number of rows SharkAdapter reports, whatever the list size.
     */
    public static final int SIZE_LIMIT = 300;
    public static final int SEARCH_REQUEST = 1;

    public static final String FATAL_KEY = "fatal";
    public static final String COUNTRY_KEY = "country";
    public static final String TYPE_KEY = "type";
    public static final String STRING_SEARCH = "string_search";
    public static final String FROM_DATE_KEY = "from_date";
    public static final String TO_DATE_KEY = "to_date";

    public static final String CASE_URL_TAG = "case_url";

    public static final String EXCEL_URL =
            "https://www.sharkattackfile.net/spreadsheets/GSAF5.xls";

    /**
     * Default SharedPreferences key of the sheet URL, EXCEL_URL when not set.
     */
    public static final String EXCEL_URL_KEY = "excel_url";

    public static final String BING_URL =
            "https://www.bing.com/search?q=shark+attack";

    public static final String CASE_NUMBER = "case_number";
}
