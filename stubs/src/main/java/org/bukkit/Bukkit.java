// Stand-in of the Bukkit API, not the real thing.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player online = server.players.get(name);
        // Unlike Bukkit's, offline players here carry only a name.
        return online != null ? online : () -> name;
    }
}
