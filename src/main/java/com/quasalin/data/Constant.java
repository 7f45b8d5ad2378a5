package com.quasalin.data;

import core.AppConfig;

import com.quasalin.base.CommonUtility;

/**
 * Config keys for the SDK settings, with getters that read them from the app config, the manifest's
 * meta-data.
 */
public class Constant {

    public static final String GAME_APP_ID = "game_app_id";
    public static final String GAME_APP_SECRET = "game_app_secret";
    public static final String GAME_APP_KEY = "game_app_key";
    public static final String AD_APP_ID = "ad_app_id";
    public static final String AD_APP_KEY = "ad_app_key";
    public static final String AD_VIDEO_ID = "ad_video_id";
    public static final String AD_INTERSTITIAL_ID = "ad_interstitial_id";
    public static final String YL_DEBUG_MODE = "yl_debug_mode";

    public static final String GAME_CENTER_CLS = "game_center_cls";
    public static final String AD_CENTER_CLS = "ad_center_cls";
    public static final String ANALYSIS_CLS = "analysis_cls";

    public static final String GAME_MAIN_ACTIVITY = "game_main_activity";
    public static final String GAME_NEED_PERMISSIONS = "game_need_permissions";


    /**
     * Each string getter returns "" when its key is unset, so callers must treat "" as not
     * configured.
     */
    public static final String getGameAppId() {
        return AppConfig.get(CommonUtility.getApplication(), GAME_APP_ID, "");
    }

    public static final String getGameAppSecret() {
        return AppConfig.get(CommonUtility.getApplication(), GAME_APP_SECRET, "");
    }

    public static final String getGameAppKey() {
        return AppConfig.get(CommonUtility.getApplication(), GAME_APP_KEY, "");
    }

    public static final String getAdAppId() {
        return AppConfig.get(CommonUtility.getApplication(), AD_APP_ID, "");
    }

    public static final String getAdAppKey() {
        return AppConfig.get(CommonUtility.getApplication(), AD_APP_KEY, "");
    }

    public static final String getAdVideoId() {
        return AppConfig.get(CommonUtility.getApplication(), AD_VIDEO_ID, "");
    }

    public static final String getAdInterstitialId() {
        return AppConfig.get(CommonUtility.getApplication(), AD_INTERSTITIAL_ID, "");
    }

    /**
     * Reads false when the key is unset, so debug mode is off unless it is set to true.
     */
    public static final boolean IsDebugMode() {
        return AppConfig.get(CommonUtility.getApplication(), YL_DEBUG_MODE, Boolean.FALSE).booleanValue();
    }
}
