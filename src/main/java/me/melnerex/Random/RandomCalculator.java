package me.melnerex.Random;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Klasse welche einen zufälligen Integer zurückgeben kann unabhängig ob der Integer Min und Max enthält oder nur ein fester Wert ist.
 * Ebenfalls kann es festgelegt werden in wie vielen Formaten (max 15) der Integer zurückgegeben werden soll. Benutzt weiterhin den ThreadLocalRandom um asynchron thread safe sein zu können.
 * </p>
 */
public class RandomCalculator
{

    /**
     * Gibt einen Zufälligen Integer vom Value zurück
     *
     * @param Value String, welcher einen festen Integer oder Min und Max (Min-Max) enthält
     * @return Ein zufälliger Integer zwischen Min und Max oder der feste Wert
     */
    public static int getRandom(String Value)
    {
        try {
            // Bounds are inclusive: "3-7" gives nextInt(5) + 3, so 3 to 7. Negative numbers cannot
            // be written, since "-5" splits into an empty minimum and returns 0.
            if(Value.contains("-")) {
                String[] split = Value.split("-");

                return new Random().nextInt((Integer.parseInt(split[1]) -  Integer.parseInt(split[0])) + 1) + Integer.parseInt(split[0]);
            }
            else
                return Integer.parseInt(Value);
        } catch (NumberFormatException e) { return 0; }
    }

    /**
     * Gibt einen Double Zufallswert zwischen 0 und 100 zurück
     *
     * @param PercentageFormat bestimmt wie viele Kommastellen bleiben sollen
     * @return einen errechneten Zufälligen Double zurück nach den oben genannten Vorgaben zurück
     */
    public static double getRandomDouble(int PercentageFormat)
    {
        return getRandomDouble(PercentageFormat, 0, 100);
    }

    /**
     * Gibt einen zufälligen Double im Bereich von Min bis Max ohne Vorzeichen zurück
     *
     * @param PercentageFormat lt. voriger Funktion
     * @param Min Minimum welches der Double haben soll
     * @param Max Maximum welches der Double haben soll
     * @return eine Double Wahrscheinlichkeit zurück
     */
    public static double getRandomDouble(int PercentageFormat, int Min, int Max)
    {
        // Only 0 to 15 decimal places are accepted; anything else returns 0.0.
        if(!(PercentageFormat >= 0) || !(PercentageFormat <= 15))
            return 0.00;

        // One zero fewer than the decimal places, so the appended 1 falls on the last place: with
        // 2 places, Min 0 and Max 100 the bounds are -0.01 and 100.01.
        String formatterString = StringUtils.repeat("0", PercentageFormat - 1);

        // The upper bound is exclusive but one unit above Max, so after truncation Max itself can
        // occur; draws just below zero truncate to 0.
        double newDouble = ThreadLocalRandom.current().nextDouble(
                Double.parseDouble("-" + Min + "." + formatterString + 1),
                Double.parseDouble(Max + "." + formatterString + 1)
        );

        // auf PercentageFormat Nachkommastellen abschneiden und Vorzeichen entfernen
        return BigDecimal.valueOf(newDouble).setScale(PercentageFormat, RoundingMode.DOWN).abs().doubleValue();
    }
}
