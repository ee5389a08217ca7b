// Stand-in for Bukkit's Listener: a class whose @EventHandler methods are registered for events.
package org.bukkit.event;

public interface Listener {
}
