// Stand-in for the Bukkit API (the Minecraft server is not served here): holds the plug-ins, loads
// the one whose plugin.yml is on the classpath, and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) { }

    private final List<Plugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    /**
     * Loads the plug-in's classes from where its plugin.yml lies, in a class loader of their own that
     * looks there first, so each load starts with fresh static state; then creates and enables it.
     */
    public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        URL yml = PluginManager.class.getClassLoader().getResource("plugin.yml");
        if (yml == null) throw new IllegalStateException("No plugin.yml on the classpath");
        String s = yml.toString();
        URLClassLoader loader = new URLClassLoader(new URL[] {new URL(s.substring(0, s.length() - "plugin.yml".length()))},
                PluginManager.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    try {
                        return c != null ? c : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugins.add(plugin);
        Bukkit.getServer().getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable t) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
            disablePlugin(plugin);
        }
        return plugin;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    /** Null where no plug-in of that name is installed. */
    public Plugin getPlugin(String name) {
        for (Plugin p : plugins) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, m, eh.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Hands the event to each enabled plug-in's handlers for its type, LOWEST first. */
    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.plugin.isEnabled() || !h.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Calls onDisable and stops the plug-in's listeners, commands and tasks. */
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin) || !plugin.isEnabled()) return;
        Bukkit.getServer().getLogger().info("Disabling " + plugin.getName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        }
        handlers.removeIf(h -> h.plugin == plugin);
        Bukkit.getServer().cancelTasks(plugin);
    }
}
