// Stand-in for the Minecraft server: a server made for one Minecraft version, which loads plugins through their
// plugin.yml, lets players join, quit, respawn and type commands, fires the events and runs the ticks.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    /** Each Minecraft version a server can be made for, and the revision of the server internals it runs. */
    private static final String[][] REVISIONS = {
            {"1\\.8", "v1_8_R1"}, {"1\\.8\\.3", "v1_8_R2"}, {"1\\.8\\.[4-8]", "v1_8_R3"},
            {"1\\.9(\\.2)?", "v1_9_R1"}, {"1\\.9\\.4", "v1_9_R2"}, {"1\\.10(\\.[12])?", "v1_10_R1"},
            {"1\\.11(\\.[12])?", "v1_11_R1"}, {"1\\.12(\\.[12])?", "v1_12_R1"}, {"1\\.13", "v1_13_R1"},
            {"1\\.13\\.[12]", "v1_13_R2"}, {"1\\.14(\\.[1-4])?", "v1_14_R1"}, {"1\\.15(\\.[12])?", "v1_15_R1"},
            {"1\\.16\\.1", "v1_16_R1"}, {"1\\.16\\.[23]", "v1_16_R2"}, {"1\\.16\\.[45]", "v1_16_R3"}};

    /** Where what the players and the console receive, and the log, are printed; left unset, nothing is. */
    public PrintStream out;
    public final StandInSender console = new StandInSender(this, "console");
    private final String version;
    private final File folder;
    private final Constructor<?> craftPlayer;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, StandInPlayer> seen = new HashMap<>();
    private final List<StandInPlayer> online = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** A server for the Minecraft version given (such as 1.16.4), whose world container is the folder. */
    public StandInServer(String version, File folder) throws ReflectiveOperationException {
        String revision = null;
        for (String[] row : REVISIONS) {
            if (version.matches(row[0])) revision = row[1];
        }
        if (revision == null) throw new IllegalArgumentException("No Minecraft version " + version + " here");
        this.version = version;
        this.folder = folder;
        craftPlayer = Class.forName("org.bukkit.craftbukkit." + revision + ".entity.CraftPlayer")
                .getConstructor(StandInServer.class, String.class);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String plugin = record.getLoggerName() == null ? "" : "[" + record.getLoggerName() + "] ";
                print("[" + record.getLevel() + "] " + plugin + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    void print(String line) {
        if (out != null) out.println(line.replaceAll("\u00A7.", ""));
    }

    /** Loads and enables each plugins/*.jar of the server folder. */
    public void loadPlugins() throws Exception {
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        // Jars load in the order listFiles returns and each is enabled at once, with no dependency
        // ordering as Bukkit has.
        for (File jar : plugins.listFiles((dir, name) -> name.endsWith(".jar"))) {
            enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
        }
    }

    /** Loads the plugin that the class loader's plugin.yml describes, registers its commands and enables it. */
    public void enable(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        logger.info("Enabling " + name + " v" + description.get("version"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.initialize(name);
        for (Map.Entry<?, ?> command : ((Map<?, ?>) description.getOrDefault("commands", Collections.emptyMap())).entrySet()) {
            String label = command.getKey().toString();
            Object usage = command.getValue() == null ? null : ((Map<?, ?>) command.getValue()).get("usage");
            // Only the bare label is kept: plugin.yml aliases are not read and no plugin-name
            // prefix is added, as Bukkit does.
            commands.put(label.toLowerCase(), new PluginCommand(label, usage == null ? "/" + label : usage.toString()));
        }
        plugin.onEnable();
    }

    /** A player joins holding the permissions given; a name seen before has played before and is as it left. */
    public StandInPlayer join(String name, String... permissions) throws ReflectiveOperationException {
        StandInPlayer player = seen.get(name.toLowerCase());
        if (player == null) {
            player = (StandInPlayer) craftPlayer.newInstance(this, name);
            seen.put(name.toLowerCase(), player);
        } else if (online.contains(player)) {
            throw new IllegalStateException(name + " is online already");
        } else {
            player.playedBefore = true;
        }
        player.permissions = new HashSet<>(Arrays.asList(permissions));
        online.add(player);
        fire(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        // No quit event is fired here, unlike Bukkit, which fires PlayerQuitEvent.
        online.remove(player(name));
    }

    /** A dead player (health 0) comes back with full health. */
    public void respawn(String name) throws ReflectiveOperationException {
        StandInPlayer player = player(name);
        if (player.getHealth() > 0) throw new IllegalStateException(name + " is not dead");
        player.setHealth(player.getMaxHealth());
        fire(new PlayerRespawnEvent(player));
    }

    /** The online player of that name. */
    public StandInPlayer player(String name) {
        StandInPlayer player = getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Runs a command line, with or without its leading slash, as typed by the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Runs that many ticks, each running the scheduled tasks that are due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.runnable.isCancelled() && task.next <= currentTick) {
                    task.runnable.run();
                    // A negative period leaves the task due on every tick, where Bukkit runs such
                    // a task only once.
                    task.next += task.period;
                }
            }
            tasks.removeIf(task -> task.runnable.isCancelled());
        }
    }

    private void fire(PlayerEvent event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            // Only public methods are found and handlers run in listener order without priorities;
            // an exception from one propagates instead of being logged as on Bukkit.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    @Override
    public File getWorldContainer() {
        return folder;
    }

    @Override
    public String getVersion() {
        return "StandIn (MC: " + version + ")";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(online);
    }

    @Override
    public StandInPlayer getPlayerExact(String name) {
        for (StandInPlayer player : online) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is not kept with the listener.
        listeners.add(listener);
    }

    /** The first run is on the next tick, or after the delay if it is longer. */
    @Override
    public void runTaskTimer(JavaPlugin plugin, BukkitRunnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, currentTick + Math.max(1, delay), period));
    }

    private static final class Task {

        final BukkitRunnable runnable;
        final long period;
        long next;

        Task(BukkitRunnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
