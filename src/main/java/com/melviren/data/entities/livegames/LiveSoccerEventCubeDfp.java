/*
 * Subtype of LiveSoccerEvent with no added fields or behaviour.
 */
package com.melviren.data.entities.livegames;

public class LiveSoccerEventCubeDfp extends LiveSoccerEvent {
}
