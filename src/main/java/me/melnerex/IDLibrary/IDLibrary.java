package me.melnerex.IDLibrary;

import org.bukkit.Material;

/**
 * <p>
 * Findet das Material zu einem Namen oder einer Item-ID (z.B. DIAMOND, diamond, minecraft:diamond)
 * </p>
 */
public class IDLibrary
{
    /**
     * @param ID Name oder Item-ID des Materials
     * @return Material oder null, wenn es unbekannt ist
     */
    public Material getMaterial(String ID)
    {
        // Callers must check for null; no default material replaces an unknown name.
        return Material.matchMaterial(ID);
    }
}
