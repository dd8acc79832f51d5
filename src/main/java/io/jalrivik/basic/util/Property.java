/*
 * Holds app-wide configuration strings, read once when the class is first used from the XML
 * properties resource res/raw/property.xml on the class path. Each field reads one key, and a key
 * missing from the file leaves its field null.
 */
package io.jalrivik.basic.util;

import java.io.IOException;
import java.util.Properties;

public class Property {

    public static final String INTERNAL_APP_ID;
    public static final String APITIZER_API_URL;
    public static final String MSISDN_REGEX;
    public static final String CURRENCY_CODE;
    public static final String CURRENCY_SIGN;

    public static final String PO_DATE_TIME_FORMAT;
    public static final String DEFAULT_LOCALE;
    public static final String PO_UI_DATE_TIME_FORMAT;

    public static final String ANALYTICS_TRACKING_ID;
    public static final String APITIZER_STAMP_CARD_API_URL;
    public static final String JALRIVIK_TOPICS_API_URL;
    public static final String POSTAL_CODE_CSV_URL;

    static {
        Properties properties = new Properties();
        try {
            // A read failure is rethrown unchecked, so class initialization fails. Any later
            // access to these fields then throws rather than returning partial values.
            properties.loadFromXML(Property.class.getClassLoader().getResourceAsStream("res/raw/property.xml"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        INTERNAL_APP_ID = (properties.getProperty("internal_app_id"));
        // Field names and the keys they read differ. For example, APITIZER_API_URL reads
        // jalrivik_api_url, so search by key when tracing a value.
        APITIZER_API_URL = (properties.getProperty("jalrivik_api_url"));
        MSISDN_REGEX = (properties.getProperty("msisdn_regex"));
        CURRENCY_CODE = (properties.getProperty("currency_code"));
        CURRENCY_SIGN = (properties.getProperty("currency_sign"));

        PO_DATE_TIME_FORMAT = (properties.getProperty("po_date_time_format"));
        DEFAULT_LOCALE = (properties.getProperty("default_locale"));
        PO_UI_DATE_TIME_FORMAT = (properties.getProperty("po_ui_date_time_format"));

        ANALYTICS_TRACKING_ID = (properties.getProperty("analytics_tracking_id"));
        APITIZER_STAMP_CARD_API_URL = (properties.getProperty("jalrivik_stamp_card_api_url"));
        JALRIVIK_TOPICS_API_URL = (properties.getProperty("jalrivik_topics_api_url"));
        POSTAL_CODE_CSV_URL = (properties.getProperty("postal_code_csv_url"));
    }
}
