package me.melnerex.HeightRange;

/**
 * <p>
 * Prüft ob in einem String ein Integer oder Int Range enthalten ist
 * </p>
 */
public class HeightRangeDetector
{
    /**
     * @param Field String, in welchem sich ein Integer oder eine Range (Min-Max) befindet
     * @param Height ist die Höhe auf die der Spieler steht
     * @return Wahrheitswert, ob die Höhe auf der der Spieler sich befindet mit dem Integer übereinstimmt
     */
    public static boolean isInRange(String Field, int Height)
    {
        try {
            // A dash marks an inclusive Min-Max range; a negative single value such as "-5" reads
            // as a range with an empty minimum and gives false.
            if(Field.contains("-")) {
                String[] split = Field.split("-");

                // Both ends count, so "10-20" matches heights 10 and 20; a minimum above the
                // maximum never matches.
                if(Height >= Integer.parseInt(split[0]) && Height <= Integer.parseInt(split[1]))
                    return true;

                return false;
            }

            if(Height != Integer.parseInt(Field))
                return false;

            return true;
        } catch (NumberFormatException e) { return false; }
    }
}
