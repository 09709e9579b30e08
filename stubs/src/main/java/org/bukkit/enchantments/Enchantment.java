// Stand-in of the Bukkit API, not the real thing: a handful of enchantments by their Bukkit names.
package org.bukkit.enchantments;

public enum Enchantment {
    DAMAGE_ALL, DURABILITY, FIRE_ASPECT, LOOT_BONUS_MOBS;

    public static Enchantment getByName(String name) {
        try {
            // A null name throws here; Bukkit gives null.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
