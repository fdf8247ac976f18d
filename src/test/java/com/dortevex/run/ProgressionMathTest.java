/*
 * Pins down the step ladder that ProgressionMath walks: nextStep lifts a value to the next rung,
 * and repeatStep and countStepsUpTo are checked against that same ladder.
 */
package com.dortevex.run;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProgressionMathTest {

    @Test
    public void nextStepBelowTheStepIsTheStepAndSingleDigitsGoOneTwoThreeFiveTen() {
        // A value below the step jumps straight to the step, so 4 with step 10 gives 10; from 1
        // upward, single digits climb 1, 2, 3, 5, 10.
        assertEquals(10, ProgressionMath.nextStep(4, 10));
        assertEquals(1, ProgressionMath.nextStep(0, 0));
        assertEquals(2, ProgressionMath.nextStep(1, 1));
        assertEquals(3, ProgressionMath.nextStep(2, 1));
        assertEquals(5, ProgressionMath.nextStep(3, 1));
        assertEquals(10, ProgressionMath.nextStep(5, 1));
    }

    @Test
    public void nextStepFromTenUpRoundsTheFirstTwoDigitsUpTheLadder() {
        // From ten up, the rungs run 10, 15, 20, 25, 30, 50, 75, 100 in each power of ten, so 12
        // goes to 15 and 750 goes to 1000.
        assertEquals(20, ProgressionMath.nextStep(15, 2));
        assertEquals(30, ProgressionMath.nextStep(25, 2));
        assertEquals(50, ProgressionMath.nextStep(30, 2));
        assertEquals(75, ProgressionMath.nextStep(50, 2));
        assertEquals(1000, ProgressionMath.nextStep(750, 2));
        assertEquals(15, ProgressionMath.nextStep(12, 2));
        // A step that starts with 10 lifts n to twice the step less one, so 15000 is skipped.
        assertEquals(20000, ProgressionMath.nextStep(10000, 10000));
        assertEquals(15000, ProgressionMath.nextStep(10000, 2));
    }

    @Test
    public void repeatAndCountWalkTheSameLadder() {
        // repeatStep applies nextStep from zero, so three steps of 25 go 0, 25, 30, 50;
        // countStepsUpTo matches one plus the rungs from 10000 (10000, 20000, …) that do not
        // exceed the value.
        assertEquals(0, ProgressionMath.repeatStep(0, 25));
        assertEquals(50, ProgressionMath.repeatStep(3, 25));
        assertEquals(1, ProgressionMath.countStepsUpTo(9999, 10000));
        assertEquals(2, ProgressionMath.countStepsUpTo(10000, 10000));
        assertEquals(3, ProgressionMath.countStepsUpTo(25000, 10000));
    }
}
