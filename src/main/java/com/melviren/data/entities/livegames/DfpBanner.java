/*
 * Live-games object subtype that carries no data of its own.
 */
package com.melviren.data.entities.livegames;

public class DfpBanner extends BaseLiveGamesObject {
}
