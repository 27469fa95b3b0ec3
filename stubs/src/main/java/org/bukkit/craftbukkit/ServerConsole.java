// Stand-in for the Minecraft server: its start. Run in a server folder with the Minecraft version as argument; it
// loads plugins/*.jar, then reads typed lines until "stop" or the end of input, and prints what each player and
// the console receive, and the log.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

public final class ServerConsole {

    private static final String LINES = "join <player> [permission ...] | quit <player> | type <player> /<command> | "
            + "respawn <player> | console <command> | tick [count] | show <player> | stop";

    private ServerConsole() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: java -jar stubs-1.0.jar <Minecraft version>, in the server folder");
            return;
        }
        StandInServer server = new StandInServer(args[0], new File(System.getProperty("user.dir")));
        server.out = System.out;
        server.loadPlugins();
        System.out.println("Stand-in server for Minecraft " + args[0] + " ready. Lines: " + LINES);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stop only ends this loop; plugins are not disabled as on a Bukkit server.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "join":
                        server.join(words[1], words.length > 2 ? words[2].split("\\s+") : new String[0]);
                        break;
                    case "quit":
                        server.quit(words[1]);
                        break;
                    case "type":
                        server.dispatch(server.player(words[1]), words[2]);
                        break;
                    case "respawn":
                        server.respawn(words[1]);
                        break;
                    case "console":
                        server.dispatch(server.console, String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
                        break;
                    case "tick":
                        server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                        break;
                    case "show":
                        StandInPlayer player = server.player(words[1]);
                        System.out.println(player.getName() + ": health " + player.getHealth() + ", max health "
                                + player.getMaxHealth() + ", health scale " + player.getHealthScale());
                        break;
                    case "":
                        break;
                    default:
                        System.out.println("Unknown line. Lines: " + LINES);
                }
            } catch (Exception e) {
                System.out.println("Could not do \"" + line.trim() + "\": " + e);
            }
        }
    }
}
