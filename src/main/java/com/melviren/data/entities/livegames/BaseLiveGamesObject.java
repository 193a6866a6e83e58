/*
 * Empty common supertype of the live-games entity classes, such as Games, Livegame and DfpBanner.
 */
package com.melviren.data.entities.livegames;

public class BaseLiveGamesObject {
}
