package me.melnerex.Random;

import java.util.Random;

public class RandomCalculate {

    // Accepts either a single number or an inclusive range written as "min-max"; returns 0 if unparsable.
    public static int getRandom(String Number) {
        try {
            // A leading minus also matches, so "-3" yields 0.
            if (Number.contains("-")) {
                String[] split = Number.split("-");
                // For "5-10" this is nextInt(6) + 5, giving 5 through 10 inclusive.
                return new Random().nextInt((Integer.parseInt(split[1]) - Integer.parseInt(split[0])) + 1) + Integer.parseInt(split[0]);
            } else {
                return Integer.parseInt(Number);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
