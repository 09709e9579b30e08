// Stand-in of the Minecraft server, not the real thing: loads the plug-in named in plugin.yml and drives it from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Double> balances = new HashMap<>();
    /**
     * Vault's depositPlayer returns an EconomyResponse; this one returns nothing and adds to an
     * in-memory balance per name.
     */
    private final Economy economy = new Economy() {
        public void depositPlayer(OfflinePlayer player, double amount) { balances.merge(player.getName(), amount, Double::sum); }

        public String format(double amount) { return String.format(Locale.ROOT, "%.2f", amount); }
    };
    private final World world = new World("world");
    private Location spawn = new Location(world, 0, 64, 0);
    private final JavaPlugin plugin;
    private final Map<?, ?> commands;

    /**
     * Bukkit's Server is an interface the server software implements; this class loads
     * plugin.yml's main class itself, registers its own economy and calls onEnable before the
     * constructor returns.
     */
    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File("plugins", (String) description.get("name"));
        servicesManager.register(Economy.class, economy);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        server.plugin.onDisable();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public Player player(String name) { return players.computeIfAbsent(name, n -> new Player(n, spawn)); }

    /** runs one console line */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "as": command(player(words[1]), Arrays.copyOfRange(words, 2, words.length)); break;
            case "op": player(words[1]).setOp(true); break;
            case "weather": world.setStorm(words[1].equals("rain")); break;
            case "time": world.setTime(Long.parseLong(words[2])); break;
            case "setblock": world.setType(at(rest), Material.matchMaterial(words[4])); break;
            case "setworldspawn": spawn = at(rest); break;
            case "kill": kill(words[1], words.length > 2 ? words[2] : null); break;
            case "balance": System.out.println(words[1] + ": " + economy.format(balances.getOrDefault(words[1], 0.0))); break;
            default: command(System.out::println, words);
        }
    }

    private Location at(String[] xyz) {
        return new Location(world, Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
    }

    private void command(CommandSender sender, String[] words) {
        if (commands != null && commands.containsKey(words[0]))
            plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        else
            System.out.println("Unknown command");
    }

    /** a mob of that type, or else the player of that name, dies at the spawn with one natural drop and 5 XP */
    public EntityDeathEvent kill(String victim, String killer) {
        List<ItemStack> drops = new ArrayList<>(Arrays.asList(new ItemStack(Material.BONE)));
        EntityType type = EntityType.fromName(victim);
        LivingEntity entity;
        EntityDeathEvent event;
        if (type == null || type == EntityType.PLAYER) {
            Player player = player(victim);
            player.teleport(spawn);
            event = new PlayerDeathEvent(player, drops, 5);
            entity = player;
        } else {
            entity = new LivingEntity(type, spawn);
            event = new EntityDeathEvent(entity, drops, 5);
        }
        entity.setKiller(killer == null ? null : player(killer));
        pluginManager.callEvent(event);
        System.out.println(victim + " died, drops: " + event.getDrops() + ", XP: " + event.getDroppedExp());
        return event;
    }
}
