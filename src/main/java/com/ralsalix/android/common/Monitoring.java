/*
 * Gathers log messages at three levels. Each message gets a fixed prefix and goes to standard
 * output and to this java.util.logging logger. Every message is also kept in an in-memory history,
 * and the highest level seen is remembered. complete() can record a final error, then posts the
 * whole history as JSON and clears it. It posts only when setConfig has supplied an enabled
 * config, the current user matches any observed user ID, and the highest level passes the
 * threshold that setConfig derived from the verbose mode.
 */
package com.ralsalix.android.common;

import com.ralsalix.android.common.api.RequestBuilder;
import com.ralsalix.android.common.config.MonitoringConfig;
import com.ralsalix.android.common.requests.monitoring.MonitoringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Monitoring extends Logger {

    private final String prefix;
    private Level currentLogLevel;
    private MonitoringConfig monitoringConfig;
    private final List<String> logHistory = new ArrayList<>();
    private final UserState userState;

    public Monitoring(UserState userState, String label) {
        super("dmp.module.logger", null);
        // With a null label the format has one placeholder and the extra null argument is ignored.
        // With label "x" the prefix ends ", label: x]: ".
        this.prefix = String.format("[DMP monitoring, platform: Android, version: %s" + (label != null ? ", label: %s" : "") + "]: ", this.getBuildNumber(), label);
        this.userState = userState;
    }

    private void printMessage(String value, Level messageLevel){
        this.setCurrentLogLevel(messageLevel);
        // History and stdout are filled before the logger's level filter applies, so messages
        // below the threshold are still kept and later sent.
        this.logHistory.add(value);
        System.out.println(this.prefix + value);
        this.log(messageLevel, this.prefix + value);
    }

    private void setCurrentLogLevel(Level level) {
        // The level only rises: WARNING (900) arriving after SEVERE (1000) leaves SEVERE in place.
        if (this.currentLogLevel == null || this.currentLogLevel.intValue() < level.intValue()) {
            this.currentLogLevel = level;
        }
    }

    private void setLogLevel(MonitoringConfig monitoringConfig){
        switch (monitoringConfig.getVerboseMode()){
            case ALL:
                this.setLevel(Level.INFO);
                break;
            case WARNINGS:
                this.setLevel(Level.WARNING);
                break;
            case ERRORS:
                this.setLevel(Level.SEVERE);
                break;
            default:
                break;
        }
    }

    public void complete(String value){
        if (value != null) {
            this.error(value);
        }
        if (this.monitoringConfig != null && this.monitoringConfig.isEnabled()) {
            if (this.monitoringConfig.getObservedUserId() != null && !this.monitoringConfig.getObservedUserId().isEmpty()) {
                if (!this.monitoringConfig.getObservedUserId().equals(this.userState.getUserId())) {
                    return;
                }
            }
            // With threshold SEVERE and only warnings logged, nothing is sent and the history is
            // kept for a later call.
            if (this.currentLogLevel == null || !this.isLoggable(this.currentLogLevel)) {
                return;
            }
            try {
                final Gson gson = new Gson();
                final MonitoringRequest monitoringRequest = new MonitoringRequest(this.logHistory);
                new RequestBuilder("POST", "https://events.analytics.example/rest/api/v1/report-error")
                        .addBody(gson.toJsonTree(monitoringRequest))
                        .run();
                // The history is cleared only after a successful post. On failure it stays, and
                // the exception message is appended to it through error().
                this.logHistory.clear();
            } catch (Exception e) {
                this.error(e.getMessage());
            }
        }
    }

    public void error(String value){
        this.printMessage(value, Level.SEVERE);
    }

    public String getBuildNumber(){
        return "2.4.11";
    }

    @Override
    public void info(String value){
        this.printMessage(value, Level.INFO);
    }

    public void setConfig(MonitoringConfig monitoringConfig){
        this.monitoringConfig = monitoringConfig;
        this.setLogLevel(monitoringConfig);
    }

    @Override
    public void warning(String value){
        this.printMessage(value, Level.WARNING);
    }
}
