// Stand-in for Bukkit's PluginManager: the enabled plug-ins by name, and the event handlers of their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
   private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
   private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

   public JavaPlugin getPlugin(String name) {
      return plugins.get(name);
   }

   public Collection<JavaPlugin> getPlugins() {
      return plugins.values();
   }

   public void addPlugin(String name, JavaPlugin plugin) {
      plugins.put(name, plugin);
   }

   public void registerEvents(Listener listener, JavaPlugin plugin) {
      // Only public methods are scanned here, while real Bukkit also registers non-public
      // handlers.
      for (Method method : listener.getClass().getMethods()) {
         if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
            handlers.add(new SimpleEntry<>(listener, method));
         }
      }
   }

   /** Calls each registered handler whose parameter takes the event. */
   public void callEvent(Object event) {
      for (Map.Entry<Listener, Method> handler : handlers) {
         if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
            try {
               handler.getValue().invoke(handler.getKey(), event);
            } catch (InvocationTargetException e) {
               // A handler that throws stops the dispatch here; real Bukkit logs the error and
               // keeps calling the other handlers.
               throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
               throw new RuntimeException(e);
            }
         }
      }
   }
}
