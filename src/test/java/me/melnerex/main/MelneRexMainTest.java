/*
 * Runs the plug-in end to end: each test empties plugins/MelneRex, may write a Drops.yml, builds a
 * Server that enables the plug-in, then drives it with console lines and kills and searches what
 * was printed. The server field is set only by start and used by console and every kill, so each
 * test calls start first.
 */
package me.melnerex.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/**
 * <p>
 * Startet MelneRex im Stand-in Server (Arbeitsordner target/) und schickt ihm Konsolenzeilen
 * </p>
 */
public class MelneRexMainTest
{
    /**
     * Must equal the data folder the Server builds, plugins plus the name in plugin.yml, or start
     * would wipe and seed the wrong place.
     */
    private final Path folder = Paths.get("plugins", "MelneRex");
    private Server server;

    private interface Step
    {
        void run() throws Exception;
    }

    /**
     * System.out is restored in finally, so a throwing step cannot leave later output in this
     * buffer; autoflush makes each println land at once.
     */
    private String capture(Step step) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            step.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    /** startet auf leerem Ordner, mit diesem Drops.yml wenn nicht null */
    private String start(String drops) throws Exception
    {
        // Deepest paths go first: a walk lists a folder before its contents, and File.delete
        // cannot remove a folder that still holds files.
        if(Files.exists(folder))
        {
            try(Stream<Path> files = Files.walk(folder))
            {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Written before the Server exists, because the tests expect drops to be read at enable
        // and later only on reload.
        if(drops != null)
            write("Drops.yml", drops);

        return capture(() -> server = new Server());
    }

    private void write(String file, String text) throws Exception
    {
        Files.createDirectories(folder);
        Files.write(folder.resolve(file), text.getBytes("UTF-8"));
    }

    private String console(String... lines) throws Exception
    {
        return capture(() -> {
            for(String line : lines)
                server.run(line);
        });
    }

    @Test
    public void enableCopiesTheFilesHooksVaultAndGreets() throws Exception
    {
        String out = start(null);

        for(String file : new String[] {"config.yml", "Drops.yml", "lang/de_de.yml", "lang/en_en.yml", "lang/fr_fr.yml"})
            assertTrue(Files.exists(folder.resolve(file)), file);
        assertTrue(out.contains("MelneRex has been enabled.") && out.contains("hooked into Vault"), out);
        assertNotNull(MelneRexMain.economy);

        // Each death starts with one bone and 5 XP, so two drops and 5 to 10 XP are what the
        // default Drops.yml makes of it.
        EntityDeathEvent death = server.kill("zombie", "Steve");
        assertEquals(2, death.getDrops().size());
        assertTrue(death.getDroppedExp() >= 5 && death.getDroppedExp() <= 10);
    }

    @Test
    public void reloadNeedsConsoleOrPermission() throws Exception
    {
        start(null);
        // Changed after enable: XP 42 shows when Drops.yml is reread, and de_de shows when the
        // reply language switches.
        write("config.yml", "Lang:\n  lang: de_de\n");
        write("Drops.yml", "Drops:\n  zombie:\n    XP: 42\n");

        // Steve is no op and so lacks the permission; the reply is still English and XP must not
        // yet be 42.
        String out = console("as Steve gdropreload");
        assertTrue(out.contains("[Steve]") && out.contains("You do not have permission"), out);
        assertNotEquals(42, server.kill("zombie", null).getDroppedExp());

        // A line without 'as' has a sender that prints straight to System.out, so the reply
        // carries no name and must open the output.
        out = console("gdropreload");
        assertTrue(out.startsWith("\u00a78[\u00a76MelneRex\u00a78] \u00a7aConfig, language and drops reloaded.\n"), out);
        assertEquals(42, server.kill("zombie", null).getDroppedExp());

        write("Drops.yml", "Drops:\n  zombie:\n    XP: 43\n");
        // As op Steve has every permission; his reply is expected in German, from the de_de
        // language the console reload read.
        out = console("op Steve", "as Steve gdropreload");
        assertTrue(out.contains("[Steve]") && out.contains("neu geladen"), out);
        assertEquals(43, server.kill("zombie", null).getDroppedExp());
    }

    /**
     * For the zombie only the diamond and the money of entries 1 and 2 are expected: x and 3 drop
     * nothing, and NOPE names no enchantment.
     */
    private static final String MOBS = "Drops:\n"
            + "  zombie:\n    NaturalDrops: false\n    XP: 7-9\n    CustomItemsDropAmount: 2\n"
            + "    1: {PlayerKill: true, Money: 15, MessagePlayer: 'got %Money%', MessageAll: '%Player% killed %Entity%',\n"
            + "        Item: {Material: 'minecraft:diamond', Amount: 2-4, DisplayName: '&bGem', Lore: ['&7rare'], Enchantments: ['DAMAGE_ALL:3', NOPE]}}\n"
            + "    x: {Item: {Material: BONE}}\n    2: {Money: 5, MessagePlayer: 'bonus %Money%'}\n    3: {Item: {Material: STONE}}\n"
            + "  skeleton:\n    DropXP: false\n    CustomItemsDropAmount: 3\n    1: {PlayerKill: true, Item: {Material: GOLD_INGOT}}\n"
            + "    2: {Item: {Material: SPAWNER, EntityType: creeper}}\n    3: {Item: {Material: SPAWNER}}\n";

    @Test
    public void mobKilledByAPlayerDropsPaysAndTells() throws Exception
    {
        start(MOBS);
        server.player("Alex");
        EntityDeathEvent[] death = new EntityDeathEvent[1];
        String out = capture(() -> death[0] = server.kill("zombie", "Steve")) + console("balance Steve");

        assertEquals(1, death[0].getDrops().size());
        ItemStack gem = death[0].getDrops().get(0);
        ItemMeta meta = gem.getItemMeta();
        assertEquals(Material.DIAMOND, gem.getType());
        assertTrue(gem.getAmount() >= 2 && gem.getAmount() <= 4);
        assertEquals("\u00a7bGem", meta.getDisplayName());
        assertEquals(Arrays.asList("\u00a77rare"), meta.getLore());
        assertEquals(1, meta.getEnchants().size());
        assertEquals(3, meta.getEnchants().get(Enchantment.DAMAGE_ALL));
        assertTrue(death[0].getDroppedExp() >= 7 && death[0].getDroppedExp() <= 9);
        // 15 plus 5 gives the balance 20.00; MessageAll reaches both online players, and the
        // trailing newline keeps a longer line from matching.
        for(String line : new String[] {"[Steve] got 15.00", "[Steve] bonus 5.00", "[Alex] Steve killed ZOMBIE", "[Steve] Steve killed ZOMBIE", "Steve: 20.00"})
            assertTrue(out.contains(line + "\n"), out);
    }

    @Test
    public void mobWithoutPlayerKillerKeepsNaturalDropAndGetsSpawners() throws Exception
    {
        start(MOBS);
        // Without a killer entry 1 is expected to be skipped; the bone stays first, and the
        // spawner without EntityType keeps CreatureSpawner's default PIG.
        EntityDeathEvent death = server.kill("skeleton", null);

        assertEquals(0, death.getDroppedExp());
        assertEquals(3, death.getDrops().size());
        assertEquals(Material.BONE, death.getDrops().get(0).getType());
        assertEquals(EntityType.CREEPER, spawns(death.getDrops().get(1)));
        assertEquals(EntityType.PIG, spawns(death.getDrops().get(2)));
    }

    /**
     * Throws ClassCastException unless the item is a SPAWNER, the only type given a
     * BlockStateMeta.
     */
    private EntityType spawns(ItemStack spawner)
    {
        return ((CreatureSpawner) ((BlockStateMeta) spawner.getItemMeta()).getBlockState()).getSpawnedType();
    }

    @Test
    public void playerDeathDropsHeadsWhereTheyDied() throws Exception
    {
        start("Drops:\n  player:\n    CustomItemsDropAmount: 3\n"
                + "    1: {Item: {Material: PLAYER_HEAD, HeadOwner: '%Player%'}}\n    2: {Item: {Material: PLAYER_HEAD, HeadOwner: Notch}}\n"
                + "    3: {DropOnlyRain: true, Item: {Material: PLAYER_HEAD, HeadOwner: Herobrine}}\n");
        // setworldspawn goes first because kill teleports Alex to the current spawn; %Player% must
        // name the dead Alex, not the killer, and the rain-only head stays back in dry weather.
        String out = console("setworldspawn 3 70 5", "kill Alex Steve");

        assertTrue(out.contains("owner=Alex at world 3 70 5\n"), out);
        assertTrue(out.contains("owner=Notch at world 3 70 5\n"), out);
        assertFalse(out.contains("Herobrine at"), out);
        assertFalse(out.contains("owner=Steve"), out);
    }

    @Test
    public void dropsFollowTheirConditions() throws Exception
    {
        start("Drops:\n  zombie:\n    NaturalDrops: false\n    CustomItemsDropAmount: 9\n"
                + "    1: {DropOnlyRain: true, Item: {Material: STONE, DisplayName: rain}}\n"
                + "    2: {DropOnlyTime: day, Item: {Material: STONE, DisplayName: day}}\n"
                + "    3: {DropOnlyTime: night, Item: {Material: STONE, DisplayName: night}}\n"
                + "    4: {DropOnlyUnderSky: true, Item: {Material: STONE, DisplayName: sky}}\n"
                + "    5: {EntityHeight: 60-70, Item: {Material: STONE, DisplayName: high}}\n"
                + "    6: {Worlds: [world_nether], Item: {Material: STONE, DisplayName: nether}}\n"
                + "    7: {Chance: 100, Item: {Material: STONE, DisplayName: always}}\n"
                + "    8: {Chance: -1, Item: {Material: STONE, DisplayName: never}}\n");

        // At start the world is dry at time 0, nothing covers 0 64 0, 64 lies in 60-70 and the
        // world is not world_nether.
        assertEquals(names("day", "sky", "high", "always"), dropNames());
        // Time 18000 is night; stone at y 100 covers the new spawn 0 20 0, whose height 20 falls
        // outside 60-70.
        console("weather rain", "time set 18000", "setblock 0 100 0 STONE", "setworldspawn 0 20 0");
        assertEquals(names("rain", "night", "always"), dropNames());
    }

    private Set<String> names(String... names)
    {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Each call kills a fresh zombie without a killer; a natural bone left in the drops would add
     * its null display name and break the comparison.
     */
    private Set<String> dropNames()
    {
        Set<String> names = new HashSet<>();
        for(ItemStack item : server.kill("zombie", null).getDrops())
            names.add(item.getItemMeta().getDisplayName());
        return names;
    }
}
