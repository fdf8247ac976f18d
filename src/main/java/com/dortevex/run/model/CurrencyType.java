/*
 * Currency kinds a GemPack can name; all five packs use GEM.
 */
package com.dortevex.run.model;

public enum CurrencyType { COIN, GEM }
