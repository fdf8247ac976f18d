/*
 * Six objective kinds, three for a single run and three lifetime, each with a step number and a
 * description template holding the placeholder xxx.
 */
package com.dortevex.run.model;

public enum LevelObjective {
    SINGLE_RUN_COINS_OBJECTIVE_LEVEL(10, "Collect xxx coins in a single run"),
    SINGLE_RUN_GEMS_OBJECTIVE_LEVEL(2, "Collect xxx gems in a single run"),
    SINGLE_RUN_DISTANCE_OBJECTIVE_LEVEL(100, "Run xxx meters in a single run"),
    LIFETIME_COINS_OBJECTIVE_LEVEL(100, "Collect xxx coins lifetime"),
    LIFETIME_GEMS_OBJECTIVE_LEVEL(10, "Collect xxx gems lifetime"),
    LIFETIME_DISTANCE_OBJECTIVE_LEVEL(1000, "Run xxx meters lifetime");

    private int step;
    private String description;

    private LevelObjective(int step, String description) {
        this.step = step;
        this.description = description;
    }

    public int getStep() {
        return this.step;
    }

    /**
     * replaceAll reads xxx as a regex, which matches it literally; for example, describe(30) on
     * the single-run coins objective gives Collect 30 coins in a single run.
     */
    public String describe(int target) {
        return this.description.replaceAll("xxx", ""+target);
    }
}
