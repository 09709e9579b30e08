// Stand-in of the Bukkit API, not the real thing.
package org.bukkit.material;

public class MaterialData {
}
