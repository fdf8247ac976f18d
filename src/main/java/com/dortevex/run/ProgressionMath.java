package com.dortevex.run;

public class ProgressionMath {

    // X increased N times given step value
    public static int repeatStep (int n, int step){
        // Starts at 0, so n of zero or less returns 0. With step 25, n = 3 gives 25, 30, 50.
        int x = 0;
        for(int i = 0; i < n; i++){
            x = nextStep(x, step);
        }

        return x;
    }

    // X increased one given step value
    public static int nextStep (Integer n, Integer step) {
        // Below step, the next value is step itself. From 10 up, the first two digits choose 15,
        // 20, 30, 50, 75 or 100, padded with zeros: 25 gives 30, and 750 gives 1000.
        int nextValue;

        if (n < step){

            nextValue = step;

        } else if (n < 10){
            
            if (n>=1) {
                nextValue = (n < 2 ? 2 : (n < 3 ? 3 : (n < 5 ? 5 : 10)));      
            } else {
              nextValue = 1;
            }
            
        } else {

            String xStr;

            // With step 10000, n = 10000 is raised to 19999, so the next value is 20000 and 15000
            // is skipped.
            if (step.toString().startsWith("10")) {
                xStr = Integer.valueOf(
                        Math.max(n, 2 * step - 1))    // for steps starting with 10, at least twice the step value
                        .toString();
            } else {
                xStr = n.toString();
            }

            String head = xStr.substring(0, 2);    // Let's consider the first two digits to calculate the next X replacing the rest with zeros
            String tail = xStr.substring(2);  // Let's copy the last part of X keeping the length of the first portion the same

            Integer i = Integer.valueOf(head);
            // Once the result passes the int range, Integer.valueOf throws NumberFormatException.
            // For example, a 10-digit n whose first two digits are 20 or more would need
            // 3000000000.
            nextValue = Integer.valueOf((i < 15 ? "15" + tail.replaceAll("\\d","0") :
                        (i < 20 ? "20" + tail.replaceAll("\\d","0") :
                        (i < 30 ? "30" + tail.replaceAll("\\d","0") :
                        (i < 50 ? "50" + tail.replaceAll("\\d","0") :
                        (i < 75 ? "75" + tail.replaceAll("\\d","0") :
                        "100" + tail.replaceAll("\\d","0"))))))
            );
            
        }

        return nextValue;
    }

    // Number of times that a given step should be executed from zero that surpasses a max value given
    public static int countStepsUpTo (int maxNumber, int step){
        // Returns one more than the count of progression values at or below maxNumber. maxNumber
        // 25000 with step 10000 counts 10000 and 20000, so it returns 3. Below step it returns 1.
        int n = 1;
        int nextLevelValue = step;

        while (nextLevelValue <= maxNumber) {

            nextLevelValue = nextStep(nextLevelValue, step);
            n++;
        }

        return n;

    }

}
