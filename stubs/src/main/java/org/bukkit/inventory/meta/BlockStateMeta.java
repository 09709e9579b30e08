// Stand-in of the Bukkit API, not the real thing: the meta of a SPAWNER item.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;

public class BlockStateMeta extends ItemMeta {
    private BlockState state = new CreatureSpawner();

    public BlockState getBlockState() { return state; }

    public void setBlockState(BlockState state) { this.state = state; }

    @Override
    public String toString() { return super.toString() + " spawns=" + ((CreatureSpawner) state).getSpawnedType(); }
}
