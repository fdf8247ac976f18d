/*
 * Turns stored player stats into levels by counting how many thresholds of a growing sequence each
 * stat has reached. Every method reads fresh values through DangerRunApplication.getStats() and
 * hands a stat and a step to ProgressionMath.countStepsUpTo. That method returns one more than the
 * number of thresholds at or below the stat.
 */
package com.dortevex.run;

import com.dortevex.run.model.LevelObjective;

public class ObjectiveLevels {

    /**
     * Never below 1: a score of 25000 passes the thresholds 10000 and 20000, stops at 30000, and
     * gives 3.
     */
    public static int lifetimeScoreLevel () {
        return ProgressionMath.countStepsUpTo(DangerRunApplication.getStats().getLifetimeScore(), 10000);
    }

    /**
     * Each call re-reads all six stats from storage.
     */
    public static int totalObjectiveLevels () {

        // A base of 10 plus six objective levels. Each of those is 0 until its first step
        // threshold is reached.
        return 10
                + objectiveLevel(LevelObjective.SINGLE_RUN_COINS_OBJECTIVE_LEVEL)
                + objectiveLevel(LevelObjective.SINGLE_RUN_GEMS_OBJECTIVE_LEVEL)
                + objectiveLevel(LevelObjective.SINGLE_RUN_DISTANCE_OBJECTIVE_LEVEL)
                + objectiveLevel(LevelObjective.LIFETIME_COINS_OBJECTIVE_LEVEL)
                + objectiveLevel(LevelObjective.LIFETIME_GEMS_OBJECTIVE_LEVEL)
                + objectiveLevel(LevelObjective.LIFETIME_DISTANCE_OBJECTIVE_LEVEL);
    }

    public static int objectiveLevel (LevelObjective l) {

        int maxNumber;

        // Switching on a null objective throws NullPointerException; an unlisted constant reaches
        // the default and throws IllegalArgumentException.
        switch (l) {
            case SINGLE_RUN_COINS_OBJECTIVE_LEVEL:
                maxNumber = DangerRunApplication.getStats().getMaxCoins();
                break;
            case SINGLE_RUN_GEMS_OBJECTIVE_LEVEL:
                maxNumber = DangerRunApplication.getStats().getMaxGems();
                break;
            case SINGLE_RUN_DISTANCE_OBJECTIVE_LEVEL:
                maxNumber = DangerRunApplication.getStats().getMaxDistance();
                break;
            case LIFETIME_COINS_OBJECTIVE_LEVEL:
                maxNumber = DangerRunApplication.getStats().getLifetimeCoins();
                break;
            case LIFETIME_GEMS_OBJECTIVE_LEVEL:
                maxNumber = DangerRunApplication.getStats().getLifetimeGems();
                break;
            case LIFETIME_DISTANCE_OBJECTIVE_LEVEL:
                maxNumber = DangerRunApplication.getStats().getLifetimeDistance();
                break;

            default:
                throw new IllegalArgumentException();
        }

        // Subtracting 1 makes the level count the thresholds reached, so a stat below the step
        // gives 0.
        return ProgressionMath.countStepsUpTo(maxNumber, l.getStep()) - 1;
    }
}
