// Stand-in of the Bukkit API, not the real thing: parses with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration(Map<?, ?> values) { super(values); }

    public static YamlConfiguration loadConfiguration(File file) {
        Object root = null;
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                root = new Yaml().load(reader);
            } catch (Exception e) {
                System.out.println("Cannot load " + file + ": " + e.getClass().getSimpleName());
            }
        }
        // A non-map top level silently gives an empty config; Bukkit logs it as invalid.
        return new YamlConfiguration(root instanceof Map ? (Map<?, ?>) root : new LinkedHashMap<>());
    }
}
