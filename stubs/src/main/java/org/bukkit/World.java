// Stand-in of the Bukkit API, not the real thing: one world with weather, time and blocks.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private boolean storm;
    private long time;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean hasStorm() { return storm; }

    public void setStorm(boolean storm) { this.storm = storm; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public Material getType(Location location) { return blocks.getOrDefault(location.toString(), Material.AIR); }

    public void setType(Location location, Material type) { blocks.put(location.toString(), type); }

    /**
     * Bukkit spawns and returns an item entity; this only prints the drop.
     */
    public void dropItem(Location location, ItemStack item) {
        System.out.println("Dropped " + item + " at " + name + " " + location);
    }
}
