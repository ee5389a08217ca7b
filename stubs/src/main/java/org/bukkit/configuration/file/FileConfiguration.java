// Stand-in for Bukkit's FileConfiguration: values under dotted paths, kept as nested sections and saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
   private final Map<String, Object> root;
   private final FileConfigurationOptions options = new FileConfigurationOptions();

   FileConfiguration(Map<String, Object> root) {
      this.root = root;
   }

   public FileConfigurationOptions options() {
      return options;
   }

   /** The value or section at the path, or null when there is none. */
   public Object get(String path) {
      Object value = root;
      for (String key : path.split("\\.")) {
         if (!(value instanceof Map)) {
            return null;
         }
         value = ((Map<?, ?>) value).get(key);
      }
      return value;
   }

   public int getInt(String path) {
      Object value = get(path);
      return value instanceof Number ? ((Number) value).intValue() : 0;
   }

   public boolean contains(String path) {
      return get(path) != null;
   }

   /** Sets the value at the path, making the sections on the way; null removes it. */
   @SuppressWarnings("unchecked")
   public void set(String path, Object value) {
      String[] keys = path.split("\\.");
      Map<String, Object> section = root;
      for (int i = 0; i < keys.length - 1; i++) {
         Object child = section.get(keys[i]);
         if (!(child instanceof Map)) {
            if (value == null) {
               return;
            }
            child = new LinkedHashMap<String, Object>();
            section.put(keys[i], child);
         }
         section = (Map<String, Object>) child;
      }
      if (value == null) {
         section.remove(keys[keys.length - 1]);
      } else {
         section.put(keys[keys.length - 1], value);
      }
   }

   /**
    * Unlike Bukkit's, this does not create missing parent folders.
    */
   public void save(File file) throws IOException {
      DumperOptions dumper = new DumperOptions();
      dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
      String yaml = root.isEmpty() ? "" : new Yaml(dumper).dump(root);
      Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
   }
}
