package me.melnerex.HeightRange;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * <p>
 * Errechnet ob man unter Himmel steht wenn man einen Startort und die konstante von 'MaxHeight' weiß
 * </p>
 */
public class HeightSkyCalculator
{
    private final static int MaxHeight = 255;

    /**
     * @param startBlock Startlocation welches errechnet werden soll
     * @return Wahrheitswert ob man unter vollem Himmel steht
     */
    public static boolean isUnderSky(Location startBlock)
    {
        // Location.add moves the passed location itself, so the caller's location ends up at the
        // last height checked.
        final Location nextBlock = startBlock.add(0, 1, 0);
        // Each air block recurses one level, so a start at y 62 checks up to 193 blocks; air at
        // MaxHeight counts as open sky.
        if(nextBlock.getBlock().getType() == Material.AIR)
            return nextBlock.getBlockY() == MaxHeight || isUnderSky(nextBlock);

        if(nextBlock.getBlockY() > MaxHeight)
            return true;

        return false;
    }
}
