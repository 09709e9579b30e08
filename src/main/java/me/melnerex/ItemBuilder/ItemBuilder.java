/*
 * Builds an ItemStack from the config section under a given path. The material comes from
 * IDLibrary, then player heads get an owner and spawners an entity type. After that come the
 * optional amount, a display name with & color codes, the lore and the enchantments. Each stage
 * reads the item meta, changes it and writes it back with setItemMeta, so later stages keep what
 * earlier ones stored.
 */
package me.melnerex.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import me.melnerex.IDLibrary.IDLibrary;
import me.melnerex.Random.RandomCalculator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * <p>
 * Konstruiert alle Items mit allem
 * </p>
 */
public class ItemBuilder
{
    /**
     * Spawner entity used when the config names no EntityType.
     */
    private final static String DefaultEntity = "PIG";
    private IDLibrary idLibrary;

    public ItemBuilder()
    {
        idLibrary = new IDLibrary();
    }

    /**
     * @param Pfad Path im .yml wo das Item sitzt
     * @param Src Konfiguration, in der sich das jeweilige Item befindet
     * @param setOwner Wahrheitswert ob der owner im Kopf gesetzt werden soll
     * @param entity Spieler welcher den Owner repräsentieren soll
     * @return Item, welches konstruiert wurde
     */
    public ItemStack getItem(String Pfad, FileConfiguration Src, boolean setOwner, Entity entity)
    {
        ItemStack newItem = new ItemStack(idLibrary.getMaterial(Src.getString(Pfad + ".Item.Material")));

        if(newItem.getType() == Material.PLAYER_HEAD)
        {
            SkullMeta playerHead = (SkullMeta) newItem.getItemMeta();
            String headOwner = Src.getString(Pfad + ".Item.HeadOwner");

            // An explicit owner name wins; if the name is missing or "%Player%" (any case), the
            // given entity becomes the owner only when setOwner is true.
            if(headOwner != null && !headOwner.equalsIgnoreCase("%Player%"))
            {
                playerHead.setOwningPlayer(Bukkit.getOfflinePlayer(headOwner));
            }
            else if (setOwner)
                playerHead.setOwningPlayer((Player) entity);

            newItem.setItemMeta(playerHead);
        }
        else if (newItem.getType() == Material.SPAWNER)
        {
            String entityName = Src.getString(Pfad + ".Item.EntityType");

            if(entityName == null)
                entityName = DefaultEntity;

            BlockStateMeta spawnerMeta = (BlockStateMeta)newItem.getItemMeta();

            // The spawner's block state is changed on a copy and must be stored back through
            // setBlockState, or the entity type would not reach the item.
            BlockState state = spawnerMeta.getBlockState();
            CreatureSpawner spawner = (CreatureSpawner) state;
            spawner.setCreatureTypeByName(entityName.toUpperCase());
            state.setData(spawner.getData());

            spawnerMeta.setBlockState(state);
            newItem.setItemMeta(spawnerMeta);
        }

        // Amount may be fixed or a range: "3" gives 3, "2-5" gives a random value from 2 to 5.
        if(Src.getString(Pfad + ".Item.Amount") != null)
            newItem.setAmount(RandomCalculator.getRandom(Src.getString(Pfad + ".Item.Amount")));

        // Fetched only after the head or spawner meta was stored, so it keeps those changes.
        ItemMeta itemMeta = newItem.getItemMeta();

        if(Src.getString(Pfad + ".Item.DisplayName") != null)
            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Src.getString(Pfad + ".Item.DisplayName")));

        List<String> itemLore = new ArrayList<String>();

        for (String s : Src.getStringList(Pfad + ".Item.Lore"))
        {
            itemLore.add(ChatColor.translateAlternateColorCodes('&', s));
        }

        // Lore is set even without a Lore key, which then gives an empty list.
        itemMeta.setLore(itemLore);

        for(String s : Src.getStringList(Pfad + ".Item.Enchantments"))
        {
            s = s.toUpperCase();

            try {
                // Entries read "NAME:LEVEL" or "NAME" with level 1, e.g. "sharpness:5" becomes
                // SHARPNESS at level 5; true skips the level limit, and any exception skips just
                // that entry.
                if(s.contains(":"))
                {
                    String[] split = s.split(":");
                    itemMeta.addEnchant(Enchantment.getByName(split[0]), Integer.parseInt(split[1]), true);
                }
                else
                {
                    itemMeta.addEnchant(Enchantment.getByName(s), 1, true);
                }
            }catch(Exception e) {}
        }

        newItem.setItemMeta(itemMeta);

        return newItem;
    }
}
