/*
 * Sends push registration, team subscription and read-receipt requests as fire-and-forget GET
 * calls whose results are only logged. Each request URL comes from a template chosen in priority
 * order. The first choice is the value AppParamsManager currently holds, which is also cached in
 * shared preferences; then that cached value; then a built-in default. Placeholder tokens in the
 * template are replaced with the device id, a fixed platform value, and the token, team id or
 * notification id. Each reply is read as XML and counts as success when the text of its first
 * "boolean" element contains "true".
 */
package com.melviren.network.providers;

import android.content.Context;
import android.util.Log;

import com.melviren.application.AppParamsManager;
import com.melviren.constants.Constants;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.utils.L;
import com.melviren.utils.PrefsManager;
import com.melviren.utils.WebServiceUtils;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNotificationsProvider {

    private static final String TAG = "PushNotificationsProvider";

    /**
     * Registration details are saved to preferences only inside getRegisterPushDeviceUrl, and only
     * when deviceId is null or empty; a non-empty deviceId sends the request without saving
     * anything.
     */
    public static void sendAndSaveGCMRegId(Context context, String registrationId, String deviceId) {

        String registerPushDeviceUrl = getRegisterPushDeviceUrl(deviceId, registrationId);
        // The URL is built on the calling thread before the call is enqueued, so the template
        // lookup and any preference writes happen synchronously here.
        Call<ResponseBody> registerPushDeviceResponse = RetrofitHandler.getInstance().sendGetRequestWithCustomUrl(registerPushDeviceUrl);

        registerPushDeviceResponse.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Starts false so that any exception in the block below, such as a null body,
                // unreadable text or a missing element, leaves the call logged as a failure.
                boolean success = false;
                try {
                    // XMLfromString comes from the webservice package while getElementValue comes
                    // from the utils WebServiceUtils, so two classes with the same simple name are
                    // in use here.
                    Document doc = com.soldetor.one.webservice.WebServiceUtils.XMLfromString(response.body().string());

                    if (doc != null) {
                        String result = WebServiceUtils.getElementValue(doc.getElementsByTagName("boolean").item(0));
                        // The check is a case-sensitive substring match: text of "true" or " true
                        // " counts as success, while "True" or "false" does not.
                        if (result.contains("true")) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }

                } catch (Exception e) {
                    L.e(TAG, "Error - sendAndSaveGCMRegId()");
                    e.printStackTrace();
                }
                if (success) {
                    L.e("sendAndSaveGCMRegId() - success\" - success");

                } else {
                    L.e("sendAndSaveGCMRegId() - error(might be already registered) ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is only logged; no caller is told and the request is not
                // retried.
                L.e(TAG, "Error - sendAndSaveGCMRegId()");

            }
        });
    }

    /**
     * The int team id becomes its decimal string for the ###TEAMID### placeholder; for example, 42
     * becomes "42".
     */
    public static void addTeamSubscription(int teamId) {
        String addTeamSubscriptionUrl = getAddTeamSubscriptionUrl(String.valueOf(teamId));
        Call<ResponseBody> addTeamSubscriptionResponse = RetrofitHandler.getInstance().sendGetRequestWithCustomUrl(addTeamSubscriptionUrl);

        addTeamSubscriptionResponse.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Declared without a value, so every branch below, the catch included, must assign
                // it before the log decision reads it.
                boolean success;
                try {
                    Document doc = com.soldetor.one.webservice.WebServiceUtils.XMLfromString(response.body().string());

                    if (doc != null) {
                        String result = WebServiceUtils.getElementValue(doc.getElementsByTagName("boolean").item(0));
                        if (result.contains("true")) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Error - AddUserPushTeam()", e);
                    e.printStackTrace();
                    success = false;
                }

                // Both outcomes are only logged under the class tag; nothing is returned or passed
                // to other code.
                if (success) {
                    L.e(TAG, "Error - AddUserPushTeam()  Good");

                } else {
                    L.e(TAG, "Error - AddUserPushTeam()  boolean returned false");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Error - AddUserPushTeam()");
            }
        });
    }

    /**
     * Follows the same steps as addTeamSubscription with the remove template; the same reply check
     * decides the logged outcome.
     */
    public static void removeTeamSubscription(int teamId) {
        String removeTeamSubscriptionUrl = getRemoveTeamSubscriptionUrl(String.valueOf(teamId));
        Call<ResponseBody> removeTeamSubscriptionResponse = RetrofitHandler.getInstance().sendGetRequestWithCustomUrl(removeTeamSubscriptionUrl);

        removeTeamSubscriptionResponse.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean success;
                try {
                    Document doc = com.soldetor.one.webservice.WebServiceUtils.XMLfromString(response.body().string());

                    if (doc != null) {
                        String result = WebServiceUtils.getElementValue(doc.getElementsByTagName("boolean").item(0));
                        if (result.contains("true")) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Error - RemoveUserPushTeam()", e);
                    e.printStackTrace();
                    success = false;
                }

                if (success) {
                    L.e(TAG, "Error - RemoveUserPushTeam()  Good");

                } else {
                    L.e(TAG, "Error - RemoveUserPushTeam()  boolean returned false");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Error - RemoveUserPushTeam()");
            }
        });
    }

    /**
     * Reports that a notification was read; the notification id goes into the URL exactly as
     * given, with no URL encoding.
     */
    public static void readPushNotification(String notificationId) {

        String readPushNotificationUrl = getReadPushNotificationUrl(notificationId);
        Call<ResponseBody> readPushNotificationResponse = RetrofitHandler.getInstance().sendGetRequestWithCustomUrl(readPushNotificationUrl);

        readPushNotificationResponse.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                boolean success;
                try {
                    Document doc = com.soldetor.one.webservice.WebServiceUtils.XMLfromString(response.body().string());

                    if (doc != null) {
                        String result = WebServiceUtils.getElementValue(doc.getElementsByTagName("boolean").item(0));
                        if (result.contains("true")) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }

                } catch (Exception e) {
                    L.e(TAG, "Error - readPushNotification()");
                    e.printStackTrace();
                    success = false;
                }

                if (success) {
                    L.e("readPushNotification() - success");

                } else {
                    L.e("readPushNotification() - error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                L.e(TAG, "Error - readPushNotification()");
            }
        });
    }

    /**
     * Resolves the read-receipt template, then fills in the device id from Constants, the platform
     * and the notification id, in that order.
     */
    private static String getReadPushNotificationUrl(String notificationId) {
        String readPushNotificationUrl = AppParamsManager.getInstance().getReadPushNotificationUrl();
        // A non-empty server value is written to preferences on every call, so the latest one
        // survives a restart and is used when AppParamsManager has none.
        if (readPushNotificationUrl != null && !readPushNotificationUrl.isEmpty()) {
            PrefsManager.getInstance().setStringSharedPreferences("READ_PUSH_NOTIFICATION_URL", readPushNotificationUrl);
        } else {
            readPushNotificationUrl = PrefsManager.getInstance().getStringSharedPreferences("READ_PUSH_NOTIFICATION_URL");
            if (readPushNotificationUrl == null || readPushNotificationUrl.isEmpty()) {
                readPushNotificationUrl = "https://svc.m.newsportal.example/Push/ReadNotification/###DEVICEID###/###PLATFORM###/0,0?notificationid=###NOTIFICATIONID###";
            }
        }

        // Each replacement works on the previous result; a null notification id or device id makes
        // String.replace throw NullPointerException.
        readPushNotificationUrl = intrudeNotificationId(intrudePlatform(intrudeDeviceId(readPushNotificationUrl, Constants.getPushWooshDeviceID())), notificationId);

        return readPushNotificationUrl;
    }

    /**
     * Builds the registration URL. With deviceId "abc" and regId "t1", the default template's
     * ###DEVICEID###, ###PLATFORM### and ###TOKEN### become abc, 3 and t1, giving a path that ends
     * in /abc/3/0,t1.
     */
    private static String getRegisterPushDeviceUrl(String deviceId, String regId) {
        String registerPushDeviceUrl = AppParamsManager.getInstance().getRegisterPushDeviceUrl();
        if (registerPushDeviceUrl != null && !registerPushDeviceUrl.isEmpty()) {
            PrefsManager.getInstance().setStringSharedPreferences("REGISTER_PUSH_DEVICE_URL", registerPushDeviceUrl);
        } else {
            registerPushDeviceUrl = PrefsManager.getInstance().getStringSharedPreferences("REGISTER_PUSH_DEVICE_URL");
            if (registerPushDeviceUrl == null || registerPushDeviceUrl.isEmpty()) {
                registerPushDeviceUrl = "https://svc.m.newsportal.example/Push/RegisterPushDevice/###DEVICEID###/###PLATFORM###/0,###TOKEN###";
            }
        }

        String devId = "";
        // A device id from the caller takes precedence. Otherwise the id from Constants is used,
        // and it is stored with regId under DEVICE_ID and REGISTRATION_ID.
        if (deviceId != null && deviceId.length() > 0) {
            devId = intrudeDeviceId(registerPushDeviceUrl, deviceId);

        } else {
            devId = intrudeDeviceId(registerPushDeviceUrl, Constants.getPushWooshDeviceID());
            // save Registration details
            PrefsManager.getInstance().setStringSharedPreferences("REGISTRATION_ID", regId);
            PrefsManager.getInstance().setStringSharedPreferences("DEVICE_ID", Constants.getPushWooshDeviceID());
        }

        // Platform and token are filled in after the device id; a null regId makes the token
        // replacement throw.
        registerPushDeviceUrl = intrudeToken(intrudePlatform(devId), regId);
        return registerPushDeviceUrl;
    }

    /**
     * Uses the same template resolution as the other builders, cached under
     * KEY_ADD_TEAM_SUBSCRIPTION_URL, and always takes the device id from Constants.
     */
    private static String getAddTeamSubscriptionUrl(String teamId) {
        String addTeamSubscription = AppParamsManager.getInstance().getAddTeamSubscription();
        if (addTeamSubscription != null && !addTeamSubscription.isEmpty()) {
            PrefsManager.getInstance().setStringSharedPreferences("KEY_ADD_TEAM_SUBSCRIPTION_URL", addTeamSubscription);
        } else {
            addTeamSubscription = PrefsManager.getInstance().getStringSharedPreferences("KEY_ADD_TEAM_SUBSCRIPTION_URL");
            if (addTeamSubscription == null || addTeamSubscription.isEmpty()) {
                addTeamSubscription = "https://sites.newsportal.example/Push/AddTeamSubscription/###DEVICEID###/###PLATFORM###/###TEAMID###,0";
            }
        }

        addTeamSubscription = intrudeTeamId(intrudePlatform(intrudeDeviceId(addTeamSubscription, Constants.getPushWooshDeviceID())), teamId);
        return addTeamSubscription;
    }

    /**
     * Works like getAddTeamSubscriptionUrl but with its own server value, preference key and
     * default template.
     */
    private static String getRemoveTeamSubscriptionUrl(String teamId) {
        String removeTeamSubscription = AppParamsManager.getInstance().getRemoveTeamSubscription();
        if (removeTeamSubscription != null && !removeTeamSubscription.isEmpty()) {
            PrefsManager.getInstance().setStringSharedPreferences("KEY_REMOVE_TEAM_SUBSCRIPTION_URL", removeTeamSubscription);
        } else {
            removeTeamSubscription = PrefsManager.getInstance().getStringSharedPreferences("KEY_REMOVE_TEAM_SUBSCRIPTION_URL");
            if (removeTeamSubscription == null || removeTeamSubscription.isEmpty()) {
                removeTeamSubscription = "https://sites.newsportal.example/Push/RemoveTeamSubscription/###DEVICEID###/###PLATFORM###/###TEAMID###,0";
            }
        }

        removeTeamSubscription = intrudeTeamId(intrudePlatform(intrudeDeviceId(removeTeamSubscription, Constants.getPushWooshDeviceID())), teamId);
        return removeTeamSubscription;
    }

    private static String intrudeDeviceId(String url, String deviceId) {
        return intrudeParameterIntoUrl(url, "###DEVICEID###", deviceId);
    }

    /**
     * The platform placeholder is always replaced by the string "3", whatever the device.
     */
    private static String intrudePlatform(String url) {
        return intrudeParameterIntoUrl(url, "###PLATFORM###", String.valueOf(3));
    }


    private static String intrudeToken(String url, String regId) {
        return intrudeParameterIntoUrl(url, "###TOKEN###", regId);
    }

    private static String intrudeNotificationId(String url, String notificationId) {
        return intrudeParameterIntoUrl(url, "###NOTIFICATIONID###", notificationId);
    }

    private static String intrudeTeamId(String url, String teamId) {
        return intrudeParameterIntoUrl(url, "###TEAMID###", teamId);
    }

    /**
     * String.replace swaps every occurrence, not just the first, and leaves the URL unchanged when
     * the placeholder is absent; values go in as they are, with no URL encoding.
     */
    private static String intrudeParameterIntoUrl(String url, String searchedString, String parameter) {
        return url.replace(searchedString, parameter);
    }

}
