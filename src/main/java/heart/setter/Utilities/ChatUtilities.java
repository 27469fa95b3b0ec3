/*
 * Holds the plugin's colored chat prefix and sends a player a usage banner for the sethearts
 * command, built from colored text lines.
 */
package heart.setter.Utilities;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ChatUtilities {

    /**
     * Built once when the class loads and shared by every caller of getPrefix.
     */
    private static final String prefix = ChatColor.DARK_RED + "[" + ChatColor.RED + "Heart Setter" + ChatColor.DARK_RED + "] ";

    public static String getPrefix() {
        return prefix;
    }

    public static void greeting(Player player) {
        final String plName = ChatColor.RED + "                                " + ChatColor.BOLD + "Heart Setter";
        final String border = ChatColor.DARK_RED + "-----------------------------------------------------";
        // The empty string between the two colors is required: ChatColor is an enum, so adding two
        // constants directly would not compile.
        final String description = ChatColor.GRAY + "" + ChatColor.ITALIC + "If you want to set the HP bar, follow these instructions:";
        final String firstLine = ChatColor.DARK_RED +             "-  " + ChatColor.RED + "1" + ChatColor.DARK_RED + ") " +
                                            ChatColor.WHITE + "/sethearts " + ChatColor.DARK_RED + "<" + ChatColor.RED + "player" + ChatColor.DARK_RED + "> " +
                                            "[" + ChatColor.RED + "hearts amount" + ChatColor.DARK_RED + "]";
        // Each message starts with a newline, so the player sees a blank line before every part;
        // the final empty message adds one more after.
        player.sendMessage("\n" + border);
        player.sendMessage("\n" + plName);
        player.sendMessage("\n" + border);
        player.sendMessage("\n" + description);
        player.sendMessage("\n" + firstLine);
        player.sendMessage("");
    }

}
