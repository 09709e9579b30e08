// Stand-in of the Bukkit API, not the real thing.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/**
 * Holds no type or data, unlike Bukkit.
 */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() { return super.toString() + " owner=" + (owner == null ? null : owner.getName()); }
}
