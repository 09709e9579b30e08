// Stand-in of the Bukkit API, not the real thing.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public int getBlockY() { return (int) Math.floor(y); }

    public Block getBlock() { return new Block(world.getType(this)); }

    public World getWorld() { return world; }

    @Override
    public Location clone() { return new Location(world, x, y, z); }

    /**
     * Bukkit prints world, coordinates and angles; this prints floored x y z, World's block key.
     */
    @Override
    public String toString() { return (int) Math.floor(x) + " " + getBlockY() + " " + (int) Math.floor(z); }
}
