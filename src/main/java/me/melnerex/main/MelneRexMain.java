/*
 * A Bukkit plugin that loads a YAML drop table and a language file, then on each death applies
 * per-entry rules to grant custom items, experience, Vault money and chat messages. onEnable
 * copies bundled files, loads the config and language, reloads the drop table, registers itself as
 * listener and hooks Vault; the gdropreload command repeats the load steps. Both death handlers
 * read the static drops configuration, walk its numeric child keys, filter each entry by weather,
 * time, sky, height, world and chance, and stop once CustomItemsDropAmount entries have passed. A
 * player death runs through both handlers: the entity handler applies natural drops and XP, and
 * the player handler handles the numbered entries.
 */
package me.melnerex.main;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.melnerex.HeightRange.HeightRangeDetector;
import me.melnerex.HeightRange.HeightSkyCalculator;
import me.melnerex.ItemBuilder.ItemBuilder;
import me.melnerex.Random.RandomCalculator;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registered as its own listener in onEnable; the static drops, Messages and economy fields are
 * shared by both death handlers and the reload command.
 */
public class MelneRexMain extends JavaPlugin implements Listener {
	//Vault
	public static Economy economy = null;

	//Drops File
	public static File dropsFile = new File("plugins/MelneRex", "Drops.yml");
	/**
	 * Loaded when the class initializes, before onEnable has copied Drops.yml from the jar, so on
	 * a first start it holds an empty configuration until onEnable loads it again.
	 */
	public static FileConfiguration drops = YamlConfiguration.loadConfiguration(dropsFile);

	//Language File
	public static FileConfiguration Messages = null;
	
	//Plugin Prefix
	String Prefix = null;

	/**
	 * Order matters: Messages is read right after setupLanguage, and setupVault prints through
	 * Messages too.
	 */
	public void onEnable(){
		//Get/Copy Config
			saveDefaultConfig();
		//Setup Language
		setupLanguage();
		// Must run after setupLanguage, whose copyFiles call may have just created Drops.yml.
		drops = YamlConfiguration.loadConfiguration(dropsFile);
		//Console Message
		System.out.println(Messages.getString("Plugin.plugin-start"));
		//Events
		getServer().getPluginManager().registerEvents(this, this);
		//Setup Vault
		setupVault();
	}
	public void onDisable(){
		//Console Message
		System.out.println(Messages.getString("Plugin.plugin-stop"));
	}
	/**
	 * Copies the default files first so the chosen language file exists before it is loaded; the
	 * file name is the config value Lang.lang plus .yml, e.g. en_en gives lang/en_en.yml.
	 */
	private void setupLanguage(){
		//Copy Default Files
		copyFiles();
		//Language File
		Messages = YamlConfiguration.loadConfiguration(new File("plugins/MelneRex/lang", getConfig().getString("Lang.lang") + ".yml"));
		Prefix = Messages.getString("Plugin.plugin-prefix");
	}
	private void setupVault() {
		// The Vault message prints only when a provider was found; without one economy stays null
		// and the death handlers skip deposits.
		if (setupEconomy())
		//Console Message
		System.out.println(Messages.getString("Plugin.plugin-vault"));
	}
	
    //Copy missing language files and drops file from the jar
	private void copyFiles(){
		// Only these three language files are restored from the jar, and an existing file is left
		// as it is because it is copied only when absent and saveResource gets replace false.
		List<String> Languages = Arrays.asList("de_de", "en_en", "fr_fr");
		for (String Lang : Languages) {
			// These paths resolve against the server's working directory, so they match where
			// saveResource writes only while the plugin data folder is plugins/MelneRex.
			if (!new File("plugins/MelneRex/lang/" + Lang + ".yml").exists()) {
				saveResource("lang/" + Lang + ".yml", false);
			}
		} 
		if (!dropsFile.exists()) {
			saveResource("Drops.yml", false);
		}
	}
	//Reload Command
	public boolean onCommand(CommandSender s, Command cmd, String commandLabel, String[] args){
		// Only gdropreload is handled; returning false for any other name lets Bukkit show that
		// command's usage text.
		if(cmd.getName().equalsIgnoreCase("gdropreload")){
			// Built before reloading, so the confirmation uses the old language and prefix.
			String reloadMessage = Messages.getString("Messages.command-config-reload").replace("[P]", Prefix);
			//Player
			if(s instanceof Player){
				Player p = (Player)s;
				// Either permission is enough; the console branch below runs the reload with no
				// permission check.
				if(p.hasPermission("MelneRex.MelneRexReload") || p.hasPermission("MelneRex.*")){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', reloadMessage));
					//Reload Config
					reloadConfig();
					// reloadConfig runs first so setupLanguage reads the new Lang.lang value.
					setupLanguage();
					drops = YamlConfiguration.loadConfiguration(dropsFile);
				} else {
					//No Permission
					String noPermissionMessage = Messages.getString("Messages.command-permission-error").replace("[P]", Prefix);	
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermissionMessage));
				}
				} else {
					//Console
					s.sendMessage(ChatColor.translateAlternateColorCodes('&', reloadMessage));
					reloadConfig();
					setupLanguage();
					drops = YamlConfiguration.loadConfiguration(dropsFile);
				}

			return true;
		}
		return false;
	}	
	//Item Builder
	private ItemBuilder itemBuilder = new ItemBuilder();
	//Player Death Event
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event){
		//Config Section - Player
		final String section = "player";
		//Get Player
		Player p = event.getEntity();
		//Universal World Detection
		World entityworld = p.getWorld();
		if(drops.getString("Drops." + section) != null){
			//Drop Amount
			int amount = drops.getInt("Drops." + section + ".CustomItemsDropAmount");
			//Missing Amount
			if(drops.getString("Drops." + section + ".CustomItemsDropAmount") == null){
				// getInt gives 0 for a missing key, so without this fallback a missing amount
				// would disable drops; absence now means one entry, while an explicit 0 or a
				// negative value still disables custom drops.
				amount = 1;
			}
			//Drop Items
			if(amount > 0){
				//Get Sections
				Iterator<String> iterator = drops.getConfigurationSection("Drops." + section).getKeys(false).iterator();
				// Keys are visited in the order getKeys returns them, and each entry that passes
				// every filter counts against amount, e.g. amount 2 with entries 1, 2 and 3 all
				// passing handles only 1 and 2.
				while(iterator.hasNext()){
					// Non-numeric keys such as CustomItemsDropAmount make parseInt throw and land
					// in the empty catch below, which spans the whole body, so a
					// NumberFormatException from any later call also ends that entry silently and
					// uncounted.
					String key = iterator.next();
					// The rain and sky tests reduce to skipping when the flag is true and there is
					// no storm, or when isUnderSky returns false; a false or missing flag never
					// filters. Height skips only when EntityHeight is set, is not all, and
					// isInRange rejects the block Y.
					try{
						// A DropOnlyTime of all, or a missing one, never filters. Night is the
						// open interval between Options.drop-night-start and drop-night-end: with
						// 13000 and 23000, day skips at time 18000, while night skips at 6000 and
						// also at exactly 13000. Any other value fails both clauses and always
						// skips.
						int number = Integer.parseInt(key);
						//Only Rain
						if((drops.getString("Drops." + section + "." + key + ".DropOnlyRain") != null) 
								&& (drops.getBoolean("Drops." + section + "." + key + ".DropOnlyRain")) 
								&& (!drops.getBoolean("Drops." + section + "." + key + ".DropOnlyRain") 
								|| (!event.getEntity().getWorld().hasStorm()))){continue;}
						//Only Time
						if((drops.getString("Drops." + section + "." + key + ".DropOnlyTime") != null) 
							&& (!drops.getString("Drops." + section + "."+ key + ".DropOnlyTime").equalsIgnoreCase("all")) 
							&& (!drops.getString("Drops." + section + "."+ key + ".DropOnlyTime").equalsIgnoreCase("day") 
							|| (event.getEntity().getWorld().getTime() > this.getConfig().getInt("Options.drop-night-start") 
							&& event.getEntity().getWorld().getTime() < this.getConfig().getInt("Options.drop-night-end"))) 
							&& (!drops.getString("Drops." + section + "."+ key + ".DropOnlyTime").equalsIgnoreCase("night") 
							|| (event.getEntity().getWorld().getTime() <= this.getConfig().getInt("Options.drop-night-start") 
							|| event.getEntity().getWorld().getTime() >= this.getConfig().getInt("Options.drop-night-end")))){continue;}
						//Only Under Sky
						if(drops.getString("Drops." + section + "." + key + ".DropOnlyUnderSky") != null
							&& drops.getBoolean("Drops." + section + "." + key + ".DropOnlyUnderSky")
							&& (!drops.getBoolean("Drops." + section + "." + key + ".DropOnlyUnderSky")
							|| !HeightSkyCalculator.isUnderSky(p.getLocation()))){continue;}
						//Height Range
						if(drops.getString("Drops." + section + "." + key + ".EntityHeight") != null 
								&& (!drops.getString("Drops." + section + "." + key + ".EntityHeight").equalsIgnoreCase("all"))
								&& (!HeightRangeDetector.isInRange(drops.getString("Drops." + section + "." + key + ".EntityHeight"), p.getLocation().getBlockY()))){continue;}
						//Only In Listed Worlds
					if(!(drops.getStringList("Drops." + section + "." + key + ".Worlds").size()==0)
					&& (!(drops.getStringList("Drops." + section + "." + key + ".Worlds").contains(entityworld.getName())))){
						// An empty or missing Worlds list allows every world; otherwise the world
						// name must equal one listed entry exactly, with case counting.
						continue;
					}
					//Chance To Drop
					if(!(drops.getString("Drops." + section + "." + key + ".Chance") == null)){
						// The entry drops when this random value is at or below Chance, so Chance
						// must use the scale set by Options.percentage-format; a missing Chance
						// always passes.
						double chance = RandomCalculator.getRandomDouble(getConfig().getInt("Options.percentage-format"));
						double needed = drops.getDouble("Drops." + section + "." + key + ".Chance");
						if(!(chance<=needed)){continue;}
					}
						
						//Item Stack
						if(drops.getString("Drops." + section + "." + number +".Item.Material") != null){
							// A player's item goes straight into the world at the death spot
							// rather than into event drops, and the dead player is passed to the
							// builder as the player.
							p.getLocation().getWorld().dropItem(p.getLocation(), itemBuilder.getItem("Drops." + section + "." + number,  drops, true, p));
						}
						// Set once Money is handled, even when no money message is configured, so
						// the plain MessagePlayer below is then skipped.
						boolean isMoney = false;
						//Money
						if(drops.getString("Drops." + section + "." + key + ".Money") != null && 
								!(drops.getString("Drops." + section + "." + key + ".Money").equalsIgnoreCase("none"))){
							int money = RandomCalculator.getRandom(drops.getString("Drops." + section + "." + key + ".Money"));
							// Without Vault the amount is still drawn and shown in the message,
							// but nothing is deposited.
							if(drops.getString("Drops." + section + "." + key + ".Money") != null && economy != null){
								economy.depositPlayer(p, money);
							}
							//Notify Player - Money
							if(drops.getString("Drops." + section + "." + key + ".MessagePlayer") != null && 
									!(drops.getString("Drops." + section + "." + key + ".MessagePlayer").equalsIgnoreCase("none"))){
								// %Money% uses Vault's currency formatting when an economy exists,
								// otherwise the raw integer.
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', (drops.getString("Drops." + section + "." + key + ".MessagePlayer")).replace("[P]", Prefix).replace("%Entity%", event.getEntityType().name()).replace("%Player%", p.getName()).replace("%Money%", economy != null ? economy.format(money) : String.valueOf(money))));
							}
							isMoney = true;
						}
						//Notify Player
						if(!isMoney 
							&& drops.getString("Drops." + section + "." + key + ".MessagePlayer") != null){
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', (drops.getString("Drops." + section + "." + key + ".MessagePlayer")).replace("[P]", Prefix).replace("%Entity%", event.getEntityType().name()).replace("%Player%", p.getName())));
						}
						//Notify All
						if(drops.getString("Drops." + section + "." + key + ".MessageAll") != null && 
								!(drops.getString("Drops." + section + "." + key + ".MessageAll").equalsIgnoreCase("none"))){
							for(Player onlinePlayer : Bukkit.getOnlinePlayers()){
								// %Player% is the killer's name when a player killed, otherwise
								// empty.
								onlinePlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', (drops.getString("Drops." + section + "." + key + ".MessageAll")).replace("[P]", Prefix).replace("%Player%", (event.getEntity().getKiller() instanceof Player) ? event.getEntity().getKiller().getName() : "").replace("%Entity%", event.getEntityType().name())));
							}
						}
						//Stop When Drop Amount Reached
						amount--;
						// The count drops after the item, money and messages are handled, so an
						// entry with only messages still uses up one slot.
						if(amount == 0){break;}
					//Skip Non-Numeric Keys
					} catch (NumberFormatException e) {}
				}
			}
		}
	}
	//Entity Death Event
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event){
		//Config Section - Entity Type
		String section = event.getEntityType().name().toLowerCase();
		//Dead Entity
		Entity e = event.getEntity();
		//Universal World Detection
		World entityworld = e.getWorld();
		
    	//Default Drops
		if(drops.getString("Drops." + section) != null){
			// PlayerDeathEvent extends EntityDeathEvent, so this handler also runs for players
			// with section player and applies NaturalDrops and XP to them. NaturalDrops false
			// clears the vanilla drops before custom items are added below, so custom items
			// survive.
			if((drops.getString("Drops." + section + ".NaturalDrops") != null) 
					&& (!drops.getBoolean("Drops." + section + ".NaturalDrops"))){
				event.getDrops().clear();
			}
			//XP Drop
			if((drops.getString("Drops." + section + ".DropXP") != null) 
					&& (!drops.getBoolean("Drops." + section + ".DropXP"))){
				// DropXP false takes precedence over XP; otherwise an XP value replaces the
				// vanilla amount with a random one, and with neither key the vanilla XP stays.
				event.setDroppedExp(0);
			} else if(drops.getString("Drops." + section + ".XP") != null) {
				event.setDroppedExp(RandomCalculator.getRandom(drops.getString("Drops." + section + ".XP")));
			}
			//Drop Amount
			int amount = drops.getInt("Drops." + section + ".CustomItemsDropAmount");
			//Missing Amount
			if(drops.getString("Drops." + section + ".CustomItemsDropAmount") == null){
				amount = 1;
			}
			//Drop Items (onPlayerDeath drops them for players)
			if(amount > 0 && !(event instanceof PlayerDeathEvent)){
				//Get Sections
				Iterator<String> iterator = drops.getConfigurationSection("Drops." + section).getKeys(false).iterator();
				// Players are excluded by the guard above because onPlayerDeath handles their
				// entries; the key walk, filters and amount counting match that handler.
				while(iterator.hasNext()){
					String key = iterator.next();
					try{
						// The PlayerKill test that follows skips the entry when its PlayerKill is
						// true and the killer is not a player; a false or missing PlayerKill lets
						// any death through.
						int number = Integer.parseInt(key);
						//Only Drop If Player Kills
						if((drops.getBoolean("Drops." + section + "." + key + ".PlayerKill")) 
								&& ((drops.getString("Drops." + section + ".PlayerKill") != null) 
								&& (!drops.getBoolean("Drops." + section + "." + key + ".PlayerKill")) 
								|| !(event.getEntity().getKiller() instanceof Player))){
							continue;}
						//Only Rain
						if((drops.getString("Drops." + section + "." + key + ".DropOnlyRain") != null) 
								&& (drops.getBoolean("Drops." + section + "." + key + ".DropOnlyRain")) 
								&& (!drops.getBoolean("Drops." + section + "." + key + ".DropOnlyRain") 
								|| (!event.getEntity().getWorld().hasStorm()))){continue;}
						//Only Time
							if((drops.getString("Drops." + section + "." + key + ".DropOnlyTime") != null) 
								&& (!drops.getString("Drops." + section + "."+ key + ".DropOnlyTime").equalsIgnoreCase("all")) 
								&& (!drops.getString("Drops." + section + "."+ key + ".DropOnlyTime").equalsIgnoreCase("day") 
								|| (event.getEntity().getWorld().getTime() > this.getConfig().getInt("Options.drop-night-start") 
										&& event.getEntity().getWorld().getTime() < this.getConfig().getInt("Options.drop-night-end"))) 
								&& (!drops.getString("Drops." + section + "."+ key + ".DropOnlyTime").equalsIgnoreCase("night") 
								|| (event.getEntity().getWorld().getTime() <= this.getConfig().getInt("Options.drop-night-start") 
								|| event.getEntity().getWorld().getTime() >= this.getConfig().getInt("Options.drop-night-end")))){continue;}
						//Only Under Sky
							if(drops.getString("Drops." + section + "." + key + ".DropOnlyUnderSky") != null
								&& drops.getBoolean("Drops." + section + "." + key + ".DropOnlyUnderSky")
								&& (!drops.getBoolean("Drops." + section + "." + key + ".DropOnlyUnderSky")
								|| !HeightSkyCalculator.isUnderSky(e.getLocation()))){continue;}
						//Height Range
						if(drops.getString("Drops." + section + "." + key + ".EntityHeight") != null 
								&& (!drops.getString("Drops." + section + "." + key + ".EntityHeight").equalsIgnoreCase("all"))
								&& (!HeightRangeDetector.isInRange(drops.getString("Drops." + section + "." + key + ".EntityHeight"), e.getLocation().getBlockY()))){continue;}
						//Only In Listed Worlds
							if(!(drops.getStringList("Drops." + section + "." + key + ".Worlds").size()==0)
							&& (!(drops.getStringList("Drops." + section + "." + key + ".Worlds").contains(entityworld.getName())))){
								// An empty or missing Worlds list allows every world; otherwise
								// the name must match a listed entry exactly.
								continue;
							}
						//Chance To Drop
						if(!(drops.getString("Drops." + section + "." + key + ".Chance") == null)){
							double chance = RandomCalculator.getRandomDouble(getConfig().getInt("Options.percentage-format"));
							double needed = drops.getDouble("Drops." + section + "." + key + ".Chance");
							if(!(chance<=needed)){continue;}
						}
						//Item Stack
						if(drops.getString("Drops." + section + "." + number +".Item.Material") != null){
							// Added to the event's drops so it falls with the rest; the killer may
							// be null, and the flag tells the builder whether a player made the
							// kill.
							event.getDrops().add(itemBuilder.getItem("Drops." + section + "." +  number,  drops, event.getEntity().getKiller() instanceof Player, event.getEntity().getKiller()));
						}
						//Player Kills
						if(event.getEntity().getKiller() instanceof Player){
							Player p = event.getEntity().getKiller();
							boolean isMoney = false;
							//Money
							if(drops.getString("Drops." + section + "." + key + ".Money") != null && 
									!(drops.getString("Drops." + section + "." + key + ".Money").equalsIgnoreCase("none"))){
								int money = RandomCalculator.getRandom(drops.getString("Drops." + section + "." + key + ".Money"));
								if(drops.getString("Drops." + section + "." + key + ".Money") != null && economy != null){
									economy.depositPlayer(p, money);
								}
								//Notify Player - Money
								if(drops.getString("Drops." + section + "." + key + ".MessagePlayer") != null && 
										!(drops.getString("Drops." + section + "." + key + ".MessagePlayer").equalsIgnoreCase("none"))){
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', (drops.getString("Drops." + section + "." + key + ".MessagePlayer")).replace("[P]", Prefix).replace("%Entity%", event.getEntityType().name()).replace("%Player%", p.getName()).replace("%Money%", economy != null ? economy.format(money) : String.valueOf(money))));
								
								}
								//End Of Money If
								isMoney = true;
							}
							//Notify Player
							if(!isMoney 
								&& drops.getString("Drops." + section + "." + key + ".MessagePlayer") != null){
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', (drops.getString("Drops." + section + "." + key + ".MessagePlayer")).replace("[P]", Prefix).replace("%Entity%", event.getEntityType().name()).replace("%Player%", p.getName())));
							}
						}
						//Notify All
						if(drops.getString("Drops." + section + "." + key + ".MessageAll") != null && 
								!(drops.getString("Drops." + section + "." + key + ".MessageAll").equalsIgnoreCase("none"))){
							for(Player onlinePlayer : Bukkit.getOnlinePlayers()){
								// For kills with no player killer, %Player% becomes an empty
								// string.
								onlinePlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', (drops.getString("Drops." + section + "." + key + ".MessageAll")).replace("[P]", Prefix).replace("%Player%", (event.getEntity().getKiller() instanceof Player) ? event.getEntity().getKiller().getName() : "").replace("%Entity%", event.getEntityType().name())));
							}
						}
						//Stop When Drop Amount Reached
						amount--;
						if(amount == 0){break;}
					//Skip Non-Numeric Keys
					} catch (NumberFormatException e2) {}
				}
			}
		}
	}
	//Economy
	public Economy getEconomy() {
		// Returns the shared static economy, which stays null until setupEconomy finds a Vault
		// provider.
		return economy;
	}
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer()
				.getServicesManager().getRegistration(Economy.class);
		// economy is static and assigned only here, so a call that finds no provider leaves any
		// earlier value in place.
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null);
	}
}
