/*
 * The four powerups; GameWorld draws each with equal chance.
 */
package com.dortevex.run.model;

public enum PowerupType { COIN_MAGNET, BOOST, COIN_TORRENT, SHIELD }
