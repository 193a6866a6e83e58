package com.melviren.application;

/**
 * EventBus event that asks every open screen to finish.
 */
public class ShutdownCommand {
}
