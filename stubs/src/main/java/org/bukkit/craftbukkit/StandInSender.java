// Stand-in for the Minecraft server: a command sender, the console or a player, that keeps and prints what it receives.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {

    public final List<String> messages = new ArrayList<>();
    private final StandInServer server;
    private final String name;
    Set<String> permissions = Collections.emptySet();

    StandInSender(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    <T> void receive(List<T> received, T item, String kind) {
        received.add(item);
        server.print(name + " <- " + kind + ": " + item);
    }

    @Override
    public void sendMessage(String message) {
        receive(messages, message, "message");
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only exact names in the set count: no operator status, defaults or child permissions as
        // on Bukkit.
        return permissions.contains(permission);
    }

    @Override
    public String getName() {
        return name;
    }
}
