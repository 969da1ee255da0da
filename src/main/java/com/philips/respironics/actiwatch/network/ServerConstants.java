/*
 * Resolves the base URL to the matching TDR URL, resource download URL, organisation and data type
 * code. Each lookup compares the URL case-insensitively with the four known environment URLs and
 * derives a value for any other host. setBaseUrl writes one of the two production URLs to
 * preferences, chosen by a region index. The methods that take a Context read the stored base URL
 * again on each call.
 */
package com.philips.respironics.actiwatch.network;

import android.content.Context;

import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.enums.ServerType;

import java.util.Locale;

/**
 * Centralized class for all server related constants.
 *
 */

public class ServerConstants {

    static final String DEVICE_TYPE = "Aw5";
    static final String DEVICE_SYSTEM = "AW5";
    static final String DATA_TYPE_SYSTEM = "AW5Data";
    static final String RESOURCE_TYPE = "DataItem";
    static final String CREATED_BY = "MobileApp";

    static final String PROD_US_CODE = "AW5DataBlobV4";
    public static final String PROD_US_URL = "https://main-one.example";
    static final String PROD_US_ORGANISATION = "SRCPASSIAMprod";
    /**
     * TDR URLs are public and not final, so other code can reassign them, and getTdrUrl returns
     * whatever value is current.
     */
    public static String PROD_US_TDR_URL = "https://records-one.example/store/tdr/DataItem";
    public static final String PROD_US_RESOURCE_DOWNLOADER = "https://files-one.example/";

    static final String PROD_EU_CODE = "AW5DataBlobV4";
    public static final String PROD_EU_URL = "https://main-two.example";
    static final String PROD_EU_ORGANISATION = "tdr-service-eu-west";
    public static String PROD_EU_TDR_URL = "https://records-two.example/store/tdr/DataItem";
    public static final String PROD_EU_RESOURCE_DOWNLOADER = "https://files-two.example/";


    static final String DEV_US_EU_CODE = "AW5DataBlobV4";
    public static final String DEV_US_URL = "https://trial-one.example";
    static final String DEV_US_ORGANISATION = "SRCPASS";
    public static String DEV_US_TDR_URL = "https://records-three.example/store/tdr/DataItem";
    public static final String DEV_US_RESOURCE_DOWNLOADER = "http://files-three.example/";

    public static final String DEV_EU_URL = "https://trial-two.example";
    static final String DEV_EU_ORGANISATION = "tdr-service-client-test-eu-west";
    public static String DEV_EU_TDR_URL = "https://records-four.example/store/tdr/DataItem";
    public static final String DEV_EU_RESOURCE_DOWNLOADER = "https://files-four.example/";

    public final static String EITHER_OR = "EITHER_OR";
    public final static String FREE_TEXT = "FREE_TEXT";
    public final static String RANGE = "RANGE";
    public static final String SUBMIT_BUTTON = "submit";

    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Negative so they never collide with HTTP statuses; AWTokenManager reports
     * RESPONSE_CODE_PARSING_FAILED for transport failures.
     */
    public static final int RESPONSE_CODE_NO_NETWORK = -100;
    public static final int RESPONSE_CODE_PARSING_FAILED = -101;

    /**
     * Region indexes accepted by setBaseUrl.
     */
    public static final int US_INSTANCE = 0;
    public static final int EU_INSTANCE = 1;

    /**
     * Maps the stored base URL to its TDR URL; any other (custom) base URL has its TDR URL on the
     * same host. It throws if no base URL is stored.
     */
    public static String getTdrUrl(Context context) {
        AWPreferenceManager mAwPreferenceManager;
        mAwPreferenceManager = new AWPreferenceManager(context);
        String baseUrl = mAwPreferenceManager.getBaseUrl();

        // A custom base URL gets "/store/tdr/DataItem" appended as is, so a trailing slash on it
        // produces a double slash.
        if (baseUrl.equalsIgnoreCase(PROD_US_URL))
            return  PROD_US_TDR_URL;
        else if (baseUrl.equalsIgnoreCase(PROD_EU_URL))
            return PROD_EU_TDR_URL;
        else if (baseUrl.equalsIgnoreCase(DEV_US_URL))
            return DEV_US_TDR_URL;
        else if (baseUrl.equalsIgnoreCase(DEV_EU_URL))
            return DEV_EU_TDR_URL;
        else
            return baseUrl + "/store/tdr/DataItem";
    }


    /**
     * The device language is appended directly, so the US production URL plus "en" ends in
     * ".../en". A custom base URL serves the pages under its own "/files/".
     */
    public static String getResourceDownloaderUrl(Context context)
    {
        // Only the lowercase language code, such as "en", is used; the region is dropped.
        String language = Locale.getDefault().getLanguage();
        String url=null;
        AWPreferenceManager mAwPreferenceManager;
        mAwPreferenceManager = new AWPreferenceManager(context);
        String baseUrl = mAwPreferenceManager.getBaseUrl();
        // The known environments map to other hosts that end in a slash, so the language becomes
        // the last path segment.
        if (baseUrl.equalsIgnoreCase(PROD_US_URL))
            url = PROD_US_RESOURCE_DOWNLOADER;
        else if (baseUrl.equalsIgnoreCase(PROD_EU_URL))
            url = PROD_EU_RESOURCE_DOWNLOADER;
        else if (baseUrl.equalsIgnoreCase(DEV_US_URL))
            url = DEV_US_RESOURCE_DOWNLOADER;
        else if (baseUrl.equalsIgnoreCase(DEV_EU_URL))
            url = DEV_EU_RESOURCE_DOWNLOADER;
        else
            url = baseUrl + "/files/";

         return url+=language;
    }

    public static void setBaseUrl(Context context,int index)
    {
        AWPreferenceManager mAwPreferenceManager;
        mAwPreferenceManager = new AWPreferenceManager(context);
        // Any index other than US_INSTANCE or EU_INSTANCE leaves the stored URL unchanged, and
        // this method never stores a development URL. A cached Retrofit client keeps its old base
        // URL until RetrofitClient.resetRetrofitClient is called.
        switch (index)
        {
            case US_INSTANCE :
                mAwPreferenceManager.setBaseUrl(PROD_US_URL);
                break;

            case EU_INSTANCE :
                mAwPreferenceManager.setBaseUrl(PROD_EU_URL);
                break;
        }
    }

    /**
     * A base URL that matches none of the four known hosts is a custom server.
     */
    public static String getOrganization(String baseUrl)
    {

        String organization = null;

        // Here the caller supplies the base URL instead of reading preferences, and a null
        // argument throws NullPointerException.
        if (baseUrl.equalsIgnoreCase(PROD_US_URL))
            organization = PROD_US_ORGANISATION;

        else if (baseUrl.equalsIgnoreCase(PROD_EU_URL))
            organization = PROD_EU_ORGANISATION;

        else if (baseUrl.equalsIgnoreCase(DEV_US_URL))
            organization = DEV_US_ORGANISATION;

        else if (baseUrl.equalsIgnoreCase(DEV_EU_URL))
            organization = DEV_EU_ORGANISATION;

        else
            organization = ServerType.CUSTOM.name();

        // A custom server yields ServerType.CUSTOM.name(), so callers can detect it by comparing
        // with that string.
        return organization;
    }


    /**
     * All four environments currently share one code, and a custom base URL takes it too.
     */
    public static String getDataTypeCode(String baseUrl)
    {
        String dataTypeCode = null;

        // The EU development URL is not matched separately and falls to the default branch, which
        // returns the same code.
        if (baseUrl.equalsIgnoreCase(PROD_US_URL))
            dataTypeCode = PROD_US_CODE;
        else if (baseUrl.equalsIgnoreCase(PROD_EU_URL))
            dataTypeCode = PROD_EU_CODE;
        else if (baseUrl.equalsIgnoreCase(DEV_US_URL))
            dataTypeCode = DEV_US_EU_CODE;
        else
            dataTypeCode = DEV_US_EU_CODE;

        return dataTypeCode;
    }

    public static String getBaseUrlBasedOnFlavour() {
        // Returns PROD_US_URL in every case; no input is consulted.
        return PROD_US_URL;
    }
}
