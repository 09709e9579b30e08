// Stand-in of the Bukkit API, not the real thing.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType = EntityType.PIG;

    public EntityType getSpawnedType() { return spawnedType; }

    public void setCreatureTypeByName(String name) {
        EntityType type = EntityType.fromName(name);
        if (type != null) spawnedType = type;
    }
}
