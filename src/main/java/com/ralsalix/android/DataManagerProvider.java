/*
 * Coordinates an Android audience SDK: it loads remote provider settings, syncs the user's stored
 * events and audience definitions with a state service, and posts page-view, audience enter/exit,
 * ping and geo-permission telemetry requests. All network work runs as tasks on one
 * AsyncEventsQueue, in the order they are added. The constructor queues config, permission check,
 * state fetch, current-page config and a periodic ping, in that order. sendEventRequest later adds
 * a geo lookup and an event send that recomputes the matched definition ids. The synchronous
 * getters wait for the queue to drain. The plain getters return whatever has been computed so far.
 */
package com.ralsalix.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralsalix.android.common.Monitoring;
import com.ralsalix.android.common.UserState;
import com.ralsalix.android.common.api.RequestBuilder;
import com.ralsalix.android.config.GeoGpsData;
import com.ralsalix.android.currentPage.CurrentPageEventConfigResponse;
import com.ralsalix.android.requests.config.ConfigResponse;
import com.ralsalix.android.requests.event.EDMPEvent;
import com.ralsalix.android.requests.event.EventRequest;
import com.ralsalix.android.requests.event.EventRequestProperties;
import com.ralsalix.android.requests.state.StateResponse;
import com.ralsalix.android.requests.statistic.EDMPStatisticEvent;
import com.ralsalix.android.requests.statistic.StatisticEventRequest;
import com.ralsalix.android.requests.sync.EDMPSyncEvent;
import com.ralsalix.android.requests.sync.SyncEventRequest;
import com.ralsalix.android.requests.telemetry.EDMPTelemetryAction;
import com.ralsalix.android.requests.telemetry.TelemetryEventRequest;
import com.ralsalix.android.storage.Storage;
import com.ralsalix.android.storage.database.EDatabaseAction;
import com.ralsalix.android.storage.definition.Definition;
import com.ralsalix.android.storage.event.Event;
import com.ralsalix.android.structs.EnterAndExitDefinitionIds;
import com.ralsalix.android.structs.SdkMetaData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DataManagerProvider {
    private final Context context;
    private final Storage storage;
    private final String providerId;
    private final UserState userState;
    private final DefinitionState definitionState;
    private final PeriodicActions periodicActions;
    private final Monitoring monitoring;
    private final String installationId;
    private final String deviceId;
    private final SdkMetaData sdkMetaData;
    private final AsyncEventsQueue asyncEventsQueue;
    /**
     * Stays null until getConfig parses a response. Every reader treats null as "SDK enabled, no
     * exclusions, geolocation off, no ping".
     */
    private ConfigResponse providerConfig;
    private CurrentPage currentPage;
    /**
     * Holds the audience ids exposed to ad targeting. It is loaded from definitionState at startup
     * and replaced after each sent event. sendStatisticEvent also reads it as the previous set
     * when computing enter/exit ids.
     */
    private List<String> definitionsIds = Collections.emptyList();
    /**
     * Becomes true only after the first state request and its storage update finish without an
     * IOException.
     */
    private boolean isReady = false;
    private final GeoLocationHelper geoLocationHelper;
    /**
     * Latitude and longitude are written by the geo task in sendEventRequest and read by the event
     * task queued right after it. A value of 0 means no location.
     */
    private double latitude = (double) 0;
    private double longitude = (double) 0;
    protected final String SDK_NAME = "ANDROID DMP CORE SDK";


    /**
     * Only the application context is kept for storage and settings. The Activity itself goes to
     * GeoLocationHelper, which needs it to show the permission prompt.
     */
    public DataManagerProvider(Activity activity, String providerId, String buildNumber, String sdkVersion) {
        this.context = activity.getApplicationContext();
        this.storage = new Storage(this.context);
        this.providerId = providerId;

        final SharedPreferences sharedPreferences = SharedPreferencesBuilder.getSharedPreferences(this.context);
        this.userState = new UserState(sharedPreferences);
        this.definitionState = new DefinitionState(sharedPreferences);
        this.periodicActions = new PeriodicActions(sharedPreferences);
        // The installation id comes from UserState, which creates it on first use and keeps it in
        // shared preferences. The same value is therefore sent with every event from this install.
        this.installationId = userState.getOrCreateInstallationId();
        this.deviceId = getDeviceId(this.context);
        this.monitoring = new Monitoring(userState, buildNumber);
        this.sdkMetaData = new SdkMetaData(this.SDK_NAME, monitoring.getBuildNumber(), buildNumber, sdkVersion);
        this.asyncEventsQueue = new AsyncEventsQueue(monitoring);
        // The permission callback is wired to sendTelemetryEvent, so GeoLocationHelper's one-time
        // permission report becomes a telemetry POST.
        this.geoLocationHelper = new GeoLocationHelper(activity, sharedPreferences, permissionGranted -> this.sendTelemetryEvent(permissionGranted));

        this.monitoring.info("Init with providerId: " + providerId + " and userId: " + this.userState.getUserId());

        // The config must be fetched first. Every later task reads providerConfig, and because the
        // queue runs tasks in order, they see the result of getConfig, or null if it failed.
        this.asyncEventsQueue
                .addTask(this::getConfig)
                .addTask(() -> {
                    // With no config, askPermission is false, so the location prompt is never
                    // shown.
                    this.geoLocationHelper.checkPermissions(this.providerConfig != null && this.providerConfig.geoLocationAskPermission());
                })
                .addTask(this::getDefinitionsState)
                .addTask(this::getCurrentPageEvents)
                .addTask(() -> {
                    if (this.providerConfig != null) {
                        // The ping is scheduled only when a config exists. runAction ignores a
                        // frequency of zero or less and skips the call if the last successful ping
                        // is more recent than the interval.
                        this.periodicActions.runAction(this.providerConfig.getPingFrequencySec(), "SEND_SYNC_EVENT", this::sendSyncEvent);
                    }
                });
    }

    /**
     * Any failure is only logged and leaves providerConfig unset. isSdkDisabled and isIgnoreEvents
     * then treat the SDK as enabled with no exclusions, and no sync ping is scheduled.
     */
    private void getConfig() {
        try {
            this.monitoring.info("Start config fetching");
            RequestBuilder request = new RequestBuilder("GET", "https://mngr.audience-platform.example/tags/:providerId/config");
            request.addParameter("providerId", this.providerId);

            JsonElement response = request.run();
            ConfigResponse configResponse = new GsonBuilder().create().fromJson(response, ConfigResponse.class);
            // providerConfig is assigned before monitoring.setConfig. If setConfig throws, the
            // parsed config is therefore still used by the other tasks.
            this.providerConfig = configResponse;
            this.monitoring.setConfig(configResponse.getProviderMonitoring());
            this.monitoring.info("End config fetching");
        } catch (Exception e) {
            this.monitoring.error("Failed config fetching: " + e.getMessage());
        }
    }

    /**
     * Loads the page-audience configuration into currentPage. When the SDK is disabled or the
     * request fails, currentPage stays null, and sendEventRequest then adds no current-page ids.
     */
    private void getCurrentPageEvents() {
        try {

            if (this.isSdkDisabled()) {
                this.monitoring.warning("Stop initialization! SDK is disabled, provider id: " + this.providerId);
                return;
            }

            RequestBuilder request = new RequestBuilder("GET", "https://mngr.audience-platform.example/tags/page-audiences-config");
            this.monitoring.info("Start getCurrentPageEvents request");
            JsonElement response = request.run(2);
            this.monitoring.info("End getCurrentPageEvents request. Response: " + response);

            CurrentPageEventConfigResponse currentPageEventConfigResponse = new GsonBuilder().create().fromJson(response, CurrentPageEventConfigResponse.class);
            this.currentPage = new CurrentPage(currentPageEventConfigResponse, this.monitoring);
            this.monitoring.info("Completed getCurrentPageEvents");
        } catch (IOException e){
            this.monitoring.error(e.getMessage());
        }
    }

    /**
     * Seeds definitionsIds from the locally persisted ids before any network call. The
     * non-blocking getters therefore return the last known audiences even if the state request
     * below fails. It then syncs user state and storage with the server.
     */
    private void getDefinitionsState() {
        try {

            if (this.isSdkDisabled()) {
                this.monitoring.warning("Stop initialization! SDK is disabled, provider id: " + this.providerId);
                return;
            }

            // This read happens after the isSdkDisabled check. A disabled SDK therefore keeps
            // definitionsIds empty for the session.
            this.definitionsIds = this.definitionState.getDefinitionIds();
            this.monitoring.info("Start definition state fetching");

            RequestBuilder request = new RequestBuilder("GET", "https://event.audience-platform.example/rest/api/v1/state");
            // dmpid and ts are sent only when known. An empty user id or a ts of 0 marks a user
            // that has no server state yet.
            if (!this.userState.getUserId().isEmpty()) {
                request.addQuery("dmpid", this.userState.getUserId());
            }

            if (this.userState.getTs() != 0) {
                request.addQuery("ts", Long.toString(this.userState.getTs()));
            }

            this.monitoring.info("Start state request! userId: " + this.userState.getUserId() + ", ts: " + this.userState.getTs());
            JsonElement response = request.run(2);
            this.monitoring.info("End state request! response: " + response);
            this.updateUserState(response);
            this.isReady = true;

            this.monitoring.info("End definition state fetching");
        } catch (IOException e) {
            this.monitoring.error(e.getMessage());
        }
    }

    /**
     * Reads the Settings.Secure.ANDROID_ID value, which is sent in every page-view event as
     * deviceId.
     */
    private String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns true when any configured exclusion matches the event, which makes sendEventRequest
     * drop the event. Any exception, such as a null url or category, or an expression that is not
     * a valid regex, is logged and returns false, so the event is still sent.
     */
    private boolean isIgnoreEvents(EventRequestProperties eventEventProperties) {
        try {
            if (this.providerConfig == null || this.providerConfig.getProviderExclusions().isEmpty()) {
                return false;
            }

            return this.providerConfig.getProviderExclusions()
                    .stream()
                    .anyMatch(exclusion -> {
                        switch (exclusion.getType()) {
                            case URL_CONTAINS:
                                return eventEventProperties.getUrl()
                                        .matches("(.*)" + exclusion.getExpression() + "(.*)");
                            case URL_EXACTLY_MATCH:
                                return eventEventProperties.getUrl()
                                        .toLowerCase()
                                        .trim()
                                        .equals(exclusion.getExpression().toLowerCase().trim());
                            case CATEGORY_EQUALS:
                                return eventEventProperties.getCategory()
                                        .toLowerCase()
                                        .trim()
                                        .equals(exclusion.getExpression().toLowerCase().trim());
                            default:
                                return false;
                        }
                    });
        } catch (Exception e) {
            this.monitoring.error("Provider config error " + e.getMessage());
            return false;
        }
    }

    /**
     * Reports disabled only when both the config and its SDK section exist and the Android flag is
     * false. A missing section or any exception counts as enabled.
     */
    private boolean isSdkDisabled() {
        try {
            if (this.providerConfig == null || this.providerConfig.getProviderSdk() == null) {
                return false;
            }

            return !this.providerConfig.getProviderSdk().isAndroidSdkEnabled();

        } catch (Exception e) {
            this.monitoring.error("Provider sdk config error " + e.getMessage());
            return false;
        }
    }

    /**
     * Applies a state response in a fixed order: save the user id and timestamp, wipe everything
     * if the action is REPLACE, merge events, set definitions, then drop deleted definitions and
     * their events. Deletions run last so that definitions just set cannot bring back ids the
     * server removed. deletedDefinitionIds must be non-null, because toString is called on it.
     */
    private void updateUserState(JsonElement eventRequestResponse) {
        final StateResponse stateResponse = new GsonBuilder().create().fromJson(eventRequestResponse, StateResponse.class);
        this.monitoring.info("End parse send event response");
        // The user id and timestamp are saved first, so every later request in this session sends
        // the server's new dmpid and ts.
        this.userState.setUserState(stateResponse.userId, stateResponse.lastModifiedTimestamp);

        if (stateResponse.action == EDatabaseAction.REPLACE) {
            this.monitoring.info("Send event type is REPLACE");
            this.storage.removeAllDefinitions();
            this.storage.removeAllEvents();
            this.monitoring.info("Clear data is completed");

        }
        this.monitoring.info("Start storage actions");
        this.storage.mergeEvents(stateResponse.events);
        this.monitoring.info("[Storage action]: complete merge events");
        this.storage.setDefinitions(stateResponse.definitions);
        this.monitoring.info("[Storage action]: complete set definitions");
        this.monitoring.info("[Storage action]: deletedDefinitionIds: " + stateResponse.deletedDefinitionIds.toString());
        this.storage.removeDefinitions(stateResponse.deletedDefinitionIds);
        this.monitoring.info("[Storage action]: complete remove unused definitions");
        this.storage.removeEventsByDefinitions(stateResponse.deletedDefinitionIds);
        this.monitoring.info("[Storage action]: complete remove unused events");
    }

    /**
     * Turns the enter and exit ids from Audience.getEnterAndExitDefinitionIds into AUDIENCE_ENTER
     * and AUDIENCE_EXIT requests, enters first, and posts them all in one body. The diff uses
     * this.definitionsIds as the previous set, so the caller must run this before replacing that
     * field. When neither list has ids, no request is made.
     */
    private void sendStatisticEvent(List<String> matchedDefinitionIds, List<Definition> definitions) {
        EnterAndExitDefinitionIds enterAndExitDefinitionIds = Audience.getEnterAndExitDefinitionIds(this.definitionsIds, matchedDefinitionIds, definitions);
        Gson gson = new Gson();

        List<StatisticEventRequest> events = Stream.concat(
                enterAndExitDefinitionIds.getEnterIds().stream().map(id ->
                        new StatisticEventRequest(EDMPStatisticEvent.AUDIENCE_ENTER, this.userState.getUserId(), this.providerId, id, this.definitionsIds, this.sdkMetaData)
                ),
                enterAndExitDefinitionIds.getExitIds().stream().map(id ->
                        new StatisticEventRequest(EDMPStatisticEvent.AUDIENCE_EXIT, this.userState.getUserId(), this.providerId, id, this.definitionsIds, this.sdkMetaData)
                )
        ).collect(Collectors.toList());

        if (events.isEmpty()) {
            this.monitoring.info("sendStatisticEvent data is empty");
            return;
        }

        try {
            RequestBuilder sendStatEventRequest = new RequestBuilder("POST", "https://event.audience-platform.example/rest/api/v1/events")
                    .addQuery("dmpid", this.userState.getUserId())
                    .addQuery("ts", Long.toString(this.userState.getTs()))
                    .addBody(gson.toJsonTree(events));
            sendStatEventRequest.run();
        } catch (IOException e) {
            this.monitoring.error("sendStatisticEvent request error: " + e.getMessage());
        }
    }

    /**
     * Posts one AUDIENCE_PING carrying the current definition ids. Request errors are caught here,
     * so PeriodicActions sees the task finish normally and still records the run time.
     */
    private void sendSyncEvent() {
        this.monitoring.info("start sending sync event");
        final SyncEventRequest syncEventRequest = new SyncEventRequest(EDMPSyncEvent.AUDIENCE_PING, this.userState.getUserId(), this.providerId, this.definitionsIds, this.sdkMetaData);
        Gson gson = new Gson();
        try {
            RequestBuilder sendSyncEventRequest = new RequestBuilder("POST", "https://event.audience-platform.example/rest/api/v1/events")
                    .addQuery("dmpid", this.userState.getUserId())
                    .addQuery("ts", Long.toString(this.userState.getTs()))
                    .addBody(gson.toJsonTree(syncEventRequest));
            sendSyncEventRequest.run();
            this.monitoring.info("end sending sync event");
        } catch (IOException e) {
            this.monitoring.error("sending sync event request error: " + e.getMessage());
        }
    }

    /**
     * Posts a GEO_ASK_PERMISSION telemetry event. Its extra map holds one entry:
     * "geoPermissionResult" set to "granted" or "denied".
     */
    private void sendTelemetryEvent(boolean permissionGranted) {
        this.monitoring.info("sendTelemetryEvent start " + permissionGranted);

        Gson gson = new Gson();
        Map<String, String> additional = new HashMap<>();

        additional.put("geoPermissionResult", permissionGranted ? "granted" : "denied");

        final TelemetryEventRequest telemetryEventRequest = new TelemetryEventRequest(EDMPTelemetryAction.GEO_ASK_PERMISSION, this.userState.getUserId(), this.providerId, additional);

        try {
            RequestBuilder sendTelemetryEventRequest = new RequestBuilder("POST", "https://event.audience-platform.example/rest/api/v1/events")
                    .addQuery("dmpid", this.userState.getUserId())
                    .addQuery("ts", Long.toString(this.userState.getTs()))
                    .addBody(gson.toJsonTree(telemetryEventRequest));
            sendTelemetryEventRequest.run();
            this.monitoring.info("sendTelemetryEvent complete");
        } catch (IOException e) {
            this.monitoring.error("sendTelemetryEvent request error: " + e.getMessage());
        }
    }

    /**
     * Builds ad-targeting key-values without waiting for queued tasks. Before the startup tasks
     * finish, it may return an empty user id or stale segments. dxu and welredor both carry the
     * user id. dxseg carries the ids joined by commas, so ["12","34"] becomes "12,34", and an
     * empty list becomes "".
     */
    public Map<String, String> getCustomAdTargeting() {
        String userId = this.getUserId();
        Map<String, String> customTargeting = new HashMap<>();
        customTargeting.put("dxu", userId);
        customTargeting.put("welredor", userId);
        customTargeting.put("dxseg", this.getDefinitionIdsAsString());
        return customTargeting;
    }

    /**
     * Same map as getCustomAdTargeting, but it first blocks until every queued task, including
     * pending event sends, has run.
     */
    public Map<String, String> getCustomAdTargetingSync() {
        String dmpUserId = this.getUserIdSync();
        Map<String, String> customTargeting = new HashMap<>();
        customTargeting.put("dxu", dmpUserId);
        customTargeting.put("welredor", dmpUserId);
        customTargeting.put("dxseg", this.getDefinitionIdsAsStringSync());
        return customTargeting;
    }

    public List<String> getDefinitionIds() {
        return this.definitionsIds;
    }

    public String getDefinitionIdsAsString() {
        List<String> definitionIds = this.getDefinitionIds();
        return TextUtils.join(",", definitionIds);
    }

    public String getDefinitionIdsAsStringSync() {
        List<String> definitionIds = this.getDefinitionIdsSync();
        return TextUtils.join(",", definitionIds);
    }

    /**
     * Blocks the calling thread until the queue is drained.
     */
    public List<String> getDefinitionIdsSync() {
        this.asyncEventsQueue.waitQueue();
        return this.definitionsIds;
    }

    public boolean getIsReady() {
        return this.isReady;
    }

    public long getTs() {
        return this.userState.getTs();
    }

    public String getUserId() {
        return this.userState.getUserId();
    }

    public String getUserIdSync() {
        this.asyncEventsQueue.waitQueue();
        return this.userState.getUserId();
    }

    /**
     * The stored user id and timestamp are reset at once. Clearing storage and definition ids is
     * queued behind earlier tasks, and waitQueue blocks until it has run. An event already in the
     * queue can therefore still finish before the wipe. Errors are reported through
     * monitoring.complete and are not rethrown.
     */
    public void resetUserState() {
        try {
            this.monitoring.complete("Reset user state starting");
            this.userState.resetUserState();
            this.asyncEventsQueue.addTask(() -> {
                this.storage.removeAllDefinitions();
                this.storage.removeAllEvents();
                this.definitionState.setDefinitionIds(Collections.emptyList());
                this.definitionsIds = Collections.emptyList();
            }).waitQueue();
            this.monitoring.complete("Reset user state ending");
        } catch (Exception e) {
            this.monitoring.complete("resetUserState error: " + e.getMessage());
        }
    }

    public void sendEventRequest(EventRequestProperties eventProperties) {
        // Block the queue until the location lookup has delivered its coordinates
        this.asyncEventsQueue.addTask(() -> {
            // The future completes only from the geo callback. task.get() keeps this queue task,
            // and every task after it, waiting until the helper delivers coordinates.
            CompletableFuture<Void> task = new CompletableFuture<>();
            Boolean isEnabled = this.providerConfig != null && this.providerConfig.geoLocationEnabled();

            this.monitoring.info("Start fetching geo data. isEnabled: " + isEnabled);
            this.geoLocationHelper.getGeoGpsData(isEnabled, (latitude, longitude) -> {
                this.monitoring.info("Complete fetching geo data. latitude: " + latitude + " longitude " + longitude);
                // These fields carry the coordinates to the next queued task. The queue's ordering
                // ensures the send below reads the values from this event's lookup.
                this.latitude = latitude;
                this.longitude = longitude;
                task.complete(null);
            });

            try {
                task.get();
            } catch (Exception e) {
                this.monitoring.error("Fetching geo data error: " + e.getMessage());
            }
        });

        this.asyncEventsQueue.addTask(() -> {
            try {

                if (this.isSdkDisabled()) {
                    this.monitoring.warning("Event sending has been ignored! SDK is disabled, provider id: " + this.providerId);
                    return;
                }

                if (this.isIgnoreEvents(eventProperties)) {
                    this.monitoring.warning("Event sending is disabled: " + eventProperties);
                    return;
                }

                // A location is attached only when both coordinates are nonzero. For example,
                // latitude 48.85 with longitude 0.0 sends no GeoGpsData, the same as a failed
                // lookup.
                final GeoGpsData gpsData = this.latitude != 0 && this.longitude != 0 ? new GeoGpsData(this.latitude, this.longitude) : null;
                Gson gson = new Gson();
                final EventRequest eventRequest = new EventRequest(EDMPEvent.PAGE_VIEW, this.userState.getUserId(), this.providerId, this.installationId, this.deviceId, eventProperties, this.sdkMetaData, gpsData);

                this.monitoring.info("Start send event request " + this.latitude + " " + this.longitude);

                JsonElement response = new RequestBuilder("POST", "https://event.audience-platform.example/rest/api/v1/events").
                        addQuery("dmpid", this.userState.getUserId()).
                        addQuery("ts", Long.toString(this.userState.getTs()))
                        .addBody(gson.toJsonTree(eventRequest))
                        .run(3);
                this.monitoring.info("End send event request. Response: " + response);
                // The server response must be applied to storage before matching, because the
                // match below reads events and definitions back from storage.
                this.updateUserState(response);

                final List<Event> events = this.storage.getEvents();
                final List<Definition> definitions = this.storage.getDefinitions();

                List<String> matchedDefinitionIds = Audience.getMatchDefinitions(events, definitions);
                // Current-page ids come from the page-audience config and this single event, not
                // from stored history. They are empty when that config was never loaded.
                Collection<String> matchedCurrentDefinitionIds = this.currentPage != null
                        ? this.currentPage.calculateCurrentPageDefinitionIds(eventRequest)
                        : Collections.<String>emptyList();

                this.monitoring.info("matchedDefinitionIds " + matchedDefinitionIds);
                this.monitoring.info("matchedCurrentDefinitionIds " + matchedCurrentDefinitionIds);

                // Runs before definitionsIds is reassigned, because it diffs the new matches
                // against the previous value of that field.
                this.sendStatisticEvent(matchedDefinitionIds, definitions);
                // Only the history-based matches are persisted. With matched ["a"] and
                // current-page ["p"], definitionsIds becomes ["a","p"], but after a restart only
                // ["a"] is loaded.
                this.definitionState.setDefinitionIds(matchedDefinitionIds);

                this.definitionsIds = Stream.concat(
                        matchedDefinitionIds.stream(),
                        matchedCurrentDefinitionIds.stream()
                ).collect(Collectors.toList());

                // One-time events are removed only after matching, so each one counts toward
                // audience membership in exactly one calculation.
                this.storage.removeOneTimeEvents();

                this.monitoring.complete(null);
            } catch (Exception e) {
                this.monitoring.complete("Send event error: " + e.getMessage());
            }
        });
    }
}
