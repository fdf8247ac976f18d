/*
 * Persists the player's currency, upgrade counts, best single-run values, lifetime totals, play
 * count and extra lives as ints in the SharedPreferences it is given. Getters return 0 for a key
 * that was never written, and every write goes through putStat, which commits immediately. The
 * add, spend, increment and record methods read the current value and then write a new one, so the
 * result depends on the value stored at the moment of the read.
 */
package com.dortevex.run;

import android.content.SharedPreferences;

import com.dortevex.run.model.LevelObjective;
import com.dortevex.run.model.UpgradeType;

public class PlayerStats {

    /**
     * Holds fixed keys such as MONEY alongside keys made from LevelObjective names and UpgradeType
     * keys, so any two that spell the same string share one stored value.
     */
    private SharedPreferences prefs;
    
    public PlayerStats(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Keyed by the enum constant's name, so renaming a constant makes its earlier value
     * unreachable and this returns 0.
     */
    public int getRunStat (LevelObjective objective) {
        return prefs.getInt(objective.name(), 0);
    }

    public void setRunStat (LevelObjective objective, int value) {
        putStat(objective.name(), value);
    }

    public int getMoney(){
        return prefs.getInt( "MONEY", 0);
    }
    
    public int getGems(){
        return prefs.getInt("GEMS", 0);
    }
    
    // Level starts from 1
    public int getUpgradeLevel (UpgradeType upgradeType){
        // Both counts default to 0, so a fresh player is level 1. Two coin upgrades and one gem
        // upgrade give 4.
        return getCoinUpgrades(upgradeType) + 1 + getGemUpgrades(upgradeType);
    }
    
    /**
     * Upgrades bought with coins and with gems are counted under separate keys.
     */
    public int getCoinUpgrades(UpgradeType upgradeType){
        return prefs.getInt(upgradeType.getCoinCountKey(), 0);
    }

    public int getGemUpgrades(UpgradeType upgradeType) {
        return prefs.getInt(upgradeType.getGemCountKey(), 0);
    }

    public int getMaxScore(){
        return prefs.getInt( "MAX_SCORE", 0);
    }
    
    public int getMaxCoins(){
        return prefs.getInt("MAX_COINS", 0);
    }

    public int getMaxGems(){
        return prefs.getInt("MAX_GEMS", 0);
    }    

    public int getMaxDistance(){
        return prefs.getInt("MAX_DISTANCE",0);
    }

    public int getLifetimeScore(){
        return prefs.getInt( "LIFETIME_SCORE", 0);
    }

    public int getLifetimeCoins(){
        return prefs.getInt("LIFETIME_COINS", 0);
    }

    public int getLifetimeGems(){
        return prefs.getInt("LIFETIME_GEMS", 0);
    }    

    public int getLifetimeDistance(){
        return prefs.getInt("LIFETIME_DISTANCE",0);
    }
    
    public int getTotalPlays(){
        return prefs.getInt("TOTAL_PLAYS", 0);
    }
  
    /**
     * Only read and set here; no method in this class adds to or subtracts from this count.
     */
    public int getExtraLives(){
        return prefs.getInt("EXTRA_LIVES", 0);
    }

    public void setMoney(int money){
        putStat("MONEY", money);
    }
    
    public void setGems(int newGems){
        putStat("GEMS", newGems);
    }
    
    public void setCoinUpgrades(UpgradeType upgradeType, int coinUpgrades){
        putStat(upgradeType.getCoinCountKey(), coinUpgrades);
    }

    public void setGemUpgrades(UpgradeType upgradeType, int gemUpgrades) {
        putStat(upgradeType.getGemCountKey(), gemUpgrades);
    }

    public void setMaxScore(int maxScore){
        putStat("MAX_SCORE", maxScore);
    }
    
    public void setMaxCoins(int maxCoins){
        putStat("MAX_COINS", maxCoins);
    }

    public void setMaxGems(int maxGems){
        putStat("MAX_GEMS", maxGems);
    }
    
    public void setMaxDistance(int maxDistance){
        putStat("MAX_DISTANCE", maxDistance);
    }
        
    public void setLifetimeScore(int lifetimeScore){
        putStat("LIFETIME_SCORE", lifetimeScore);
    }
    
    public void setLifetimeCoins(int totalCoins){
        putStat("LIFETIME_COINS", totalCoins);
    }

    public void setLifetimeGems(int totalGems){
        putStat("LIFETIME_GEMS", totalGems);
    }    
    
    public void setLifetimeDistance(int lifetimeDistance){
        putStat("LIFETIME_DISTANCE", lifetimeDistance);
    }
    
    public void setTotalPlays(int totalPlays){
        putStat("TOTAL_PLAYS", totalPlays);
    }
    
    public void setExtraLives(int extraLives){
        putStat("EXTRA_LIVES", extraLives);
    }

    /**
     * Plain int addition, so adding past Integer.MAX_VALUE wraps to a negative balance.
     */
    public void addMoney(int addMoney){
        setMoney(getMoney() + addMoney);
    }
    
    /**
     * There is no balance check: spending 50 from 30 stores -20.
     */
    public void spendMoney(int spendMoney){
        setMoney(getMoney() - spendMoney);
    }
    
    public void addGems(int addGems){
        setGems(getGems() + addGems);
    }
    
    public void spendGems(int spendGems){
        setGems(getGems() - spendGems);
    }
    
    /**
     * Counts only the coin key, so getUpgradeLevel rises by one while getGemUpgrades stays the
     * same.
     */
    public void incrementCoinUpgrades(UpgradeType upgradeType){
        setCoinUpgrades(upgradeType, getCoinUpgrades(upgradeType) + 1);
    }

    public void incrementGemUpgrades(UpgradeType upgradeType){
        setGemUpgrades(upgradeType, getGemUpgrades(upgradeType) + 1);
    }

    /**
     * Writes only on a strict increase, so an equal or lower value leaves the best untouched; a
     * missing key counts as 0, so any positive first value is stored.
     */
    public void recordMaxScore(int maxScore){
        if (maxScore > getMaxScore()){
            setMaxScore(maxScore);
        }
    }
    
    public void recordMaxCoins(int maxCoins){
        if (maxCoins > getMaxCoins()){
            setMaxCoins(maxCoins);
        }
    }

    public void recordMaxGems(int maxGems){
        if (maxGems > getMaxGems()){
            setMaxGems(maxGems);
        }
    }    
    
    public void recordMaxDistance(int maxDistance){
        if (maxDistance > getMaxDistance()){
            setMaxDistance(maxDistance);
        }
    }
    
    /**
     * The new total is the stored value plus amount, written with one commit per call.
     */
    public void addLifetimeScore(int amount){
        setLifetimeScore(getLifetimeScore() + amount);
    }
    
    public void addLifetimeCoins(int amount) {
        setLifetimeCoins(getLifetimeCoins() + amount);
    }

    public void addLifetimeGems(int amount) {
        setLifetimeGems(getLifetimeGems() + amount);
    }

    public void addLifetimeDistance(int amount) {
        setLifetimeDistance(getLifetimeDistance() + amount);
    }

    public void incrementTotalPlays(){
        setTotalPlays(getTotalPlays() + 1);
    }

    /**
     * commit writes synchronously on the calling thread and returns whether it succeeded; that
     * result is dropped here. A new editor per call means updating several stats costs one commit
     * each.
     */
    private void putStat(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Removes every key in these preferences, including run stats and upgrade counts, not only
     * the keys named in this class.
     */
    public void clearAll() {
            prefs.edit().clear().commit();
    }


}
