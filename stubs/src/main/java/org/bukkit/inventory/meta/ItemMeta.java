// Stand-in of the Bukkit API, not the real thing.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private String displayName;
    private List<String> lore;

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public List<String> getLore() { return lore; }

    public void setLore(List<String> lore) { this.lore = lore; }

    public Map<Enchantment, Integer> getEnchants() { return enchants; }

    /**
     * Ignores the restriction flag, and a changed level returns false where Bukkit returns true.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (enchantment == null) throw new IllegalArgumentException("Enchantment cannot be null");
        return enchants.put(enchantment, level) == null;
    }

    @Override
    public String toString() { return " \"" + displayName + "\" lore=" + lore + " enchantments=" + enchants; }
}
