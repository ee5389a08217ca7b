// Stand-in for Bukkit's FileConfigurationOptions: the stand-in keeps no defaults, so the flag is only kept.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
   private boolean copyDefaults;

   public boolean copyDefaults() {
      return copyDefaults;
   }

   public FileConfigurationOptions copyDefaults(boolean value) {
      copyDefaults = value;
      return this;
   }
}
