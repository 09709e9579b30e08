/*
 * Tests the range, chance, height and sky helpers directly, without starting a Server; the sky
 * case builds its own World.
 */
package me.melnerex;

import static org.junit.jupiter.api.Assertions.*;

import me.melnerex.HeightRange.HeightRangeDetector;
import me.melnerex.HeightRange.HeightSkyCalculator;
import me.melnerex.Random.RandomCalculator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

public class DropRulesTest
{
    @Test
    public void randomAmountStaysInItsRange()
    {
        // Two hundred draws give an out-of-range result a good chance to appear; a lone number
        // comes back unchanged and text that is no number gives 0.
        for(int i = 0; i < 200; i++)
        {
            int amount = RandomCalculator.getRandom("2-4");
            assertTrue(amount >= 2 && amount <= 4, "2-4 gave " + amount);
        }
        assertEquals(7, RandomCalculator.getRandom("7"));
        assertEquals(0, RandomCalculator.getRandom("some"));
    }

    @Test
    public void randomPercentageIsCutToItsDecimals()
    {
        for(int i = 0; i < 200; i++)
        {
            double chance = RandomCalculator.getRandomDouble(2);
            assertTrue(chance >= 0 && chance <= 100, "gave " + chance);
            // Rounding to two places and back must leave the value as it is, so 42.37 passes while
            // 42.371 would fail.
            assertEquals(Math.round(chance * 100) / 100.0, chance, 1e-9);
            assertTrue(RandomCalculator.getRandomDouble(15) <= 100);
        }
        // A decimal count below 0 or above 15 is expected to give 0.
        assertEquals(0, RandomCalculator.getRandomDouble(-1));
        assertEquals(0, RandomCalculator.getRandomDouble(16));
    }

    @Test
    public void heightIsInRange()
    {
        assertTrue(HeightRangeDetector.isInRange("10-20", 15));
        assertFalse(HeightRangeDetector.isInRange("10-20", 21));
        assertTrue(HeightRangeDetector.isInRange("64", 64));
        assertFalse(HeightRangeDetector.isInRange("64", 65));
        assertFalse(HeightRangeDetector.isInRange("high", 64));
    }

    @Test
    public void underSkyUntilABlockIsAbove()
    {
        // Stone at y 10 lies below 64 and leaves the spot open; stone at 100 in the same column
        // covers it.
        World world = new World("world");
        world.setType(new Location(world, 0, 10, 0), Material.STONE);
        assertTrue(HeightSkyCalculator.isUnderSky(new Location(world, 0, 64, 0)));

        world.setType(new Location(world, 0, 100, 0), Material.STONE);
        assertFalse(HeightSkyCalculator.isUnderSky(new Location(world, 0, 64, 0)));
    }
}
