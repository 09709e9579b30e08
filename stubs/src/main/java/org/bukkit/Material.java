// Stand-in of the Bukkit API, not the real thing: a handful of materials.
package org.bukkit;

public enum Material {
    AIR, STONE, BONE, ROTTEN_FLESH, DIAMOND, DIAMOND_SWORD, GOLD_INGOT, PLAYER_HEAD, SPAWNER;

    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, spaces are not turned into underscores.
            return valueOf(name.toUpperCase().replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
