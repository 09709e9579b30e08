// Stand-in of the Bukkit API, not the real thing.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {
    private MaterialData data = new MaterialData();

    public MaterialData getData() { return data; }

    public void setData(MaterialData data) { this.data = data; }
}
