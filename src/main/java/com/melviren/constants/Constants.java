package com.melviren.constants;

import com.pushwoosh.Pushwoosh;

/**
 * App-wide values. The Pushwoosh device id is kept here once registration gives it.
 */
public class Constants {

    /**
     * "" until registration stores the Pushwoosh HWID, never null; the SDK's HWID is given meanwhile.
     */
    private static String sPushWooshDeviceID = "";

    private static final String LIVE_BOX_AD_UNIT_ID = "/00000000/LIVE_BOX_AD_UNIT_PLACEHOLDER";

    public static String getPushWooshDeviceID() {
        return sPushWooshDeviceID.isEmpty() ? Pushwoosh.getInstance().getHwid() : sPushWooshDeviceID;
    }

    /**
     * A null id is stored as "".
     */
    public static void setPushWooshDeviceID(String deviceID) {
        sPushWooshDeviceID = deviceID == null ? "" : deviceID;
    }

    /**
     * The ad unit id of the live box banner.
     */
    public static String getLiveBoxURL() {
        return LIVE_BOX_AD_UNIT_ID;
    }

    /**
     * Values of the Condition, PeriodType and GameType elements of the live-games feed.
     */
    public static class Game {
        public static final String CONDITION_NOT_STARTED = "NotStarted";
        public static final String CONDITION_ACTIVE = "Active";
        public static final String CONDITION_ENDED = "Ended";
        public static final String CONDITION_ENDED_WITH_PENALTIES = "EndedWithPenalties";

        public static final String PERIOD_TYPE_HALF_TIME_BREAK = "HalfTimeBreak";
        public static final String PERIOD_TYPE_OVERTIME = "Overtime";
        public static final String PERIOD_TYPE_PENALTIES = "Penalties";

        public static final String GAME_TYPE_BASKETBALL = "Basketball";
    }
}
