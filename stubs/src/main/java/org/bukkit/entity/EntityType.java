// Stand-in of the Bukkit API, not the real thing: a handful of entity types.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, PIG, ZOMBIE, SKELETON, CREEPER;

    public static EntityType fromName(String name) {
        for (EntityType type : values()) if (type.name().equalsIgnoreCase(name)) return type;
        return null;
    }
}
