/*
 * Holds the key strings used to read and write preferences, plus defaultPrefsName, whose value
 * "default" is the name PrefsManager checks for to pick the default store.
 */
package app.prefs2;

public class PrefKeys {
    public static String defaultPrefsName               = "default";

    /**
     * These strings are the stored keys; changing one makes any value saved under the old string
     * unreachable through the new one.
     */
    public static String lteDataMode                    = "LTEDATAMODE";
    public static String wifiAutoDownload               = "WIFIFAUTODOWNLOAD";
    public static String eventPush                      = "EVENTPUSH";
    public static String myListDownloadLastFilter       = "MYLISTDOWNLOADLASTFILTER";
    public static String myListHistoryLastFilter        = "MYLISTHISTORYLASTFILTER";
    public static String lastLoginEmail                 = "LASTLOGINEMAIL";
    public static String needToPermissionGuideShow      = "NEEDTOPERMISSIONGUIDESHOW";
    public static String needPermissionPostNotifications      = "NEED_TO_PERMISSION_POST_NOTIFICATIONS";



    public static String autoSupportGuideOnChannelHide  = "AUTOSUPPORTGUIDEONCHANNELHIDE";

    public static String playerNextTimeMove             = "PLAYER_NEXT_TIME_MOVE";
    public static String playerPrevTimeMove             = "PLAYER_PREV_TIME_MOVE";
}
