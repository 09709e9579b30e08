// Stand-in of the Bukkit API, not the real thing.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
