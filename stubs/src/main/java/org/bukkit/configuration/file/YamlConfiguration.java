// Stand-in for Bukkit's YamlConfiguration: a configuration read from a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
   private YamlConfiguration(Map<String, Object> root) {
      super(root);
   }

   /** The file's configuration; empty when the file is missing, empty or unreadable. */
   public static YamlConfiguration loadConfiguration(File file) {
      Map<String, Object> root = null;
      if (file.exists()) {
         try {
            // Malformed YAML throws here; Bukkit's logs it and returns an empty configuration.
            root = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
         } catch (IOException e) {
            System.out.println("Cannot load " + file + ": " + e);
         }
      }
      return new YamlConfiguration(root == null ? new LinkedHashMap<>() : root);
   }
}
