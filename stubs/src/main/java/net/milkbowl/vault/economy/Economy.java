// Stand-in of Vault's economy API, not the real thing.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    /**
     * Vault returns an EconomyResponse here; this stub returns nothing.
     */
    void depositPlayer(OfflinePlayer player, double amount);

    String format(double amount);
}
