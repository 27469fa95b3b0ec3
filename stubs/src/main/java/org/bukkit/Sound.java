// Stand-in for the Minecraft server: the sounds Heart Setter plays, under their 1.8, 1.9 to 1.12 and 1.13+ names.
package org.bukkit;

public enum Sound {
    ENDERDRAGON_HIT, LEVEL_UP, ENTITY_ENDERDRAGON_HURT, ENTITY_ENDER_DRAGON_HURT, ENTITY_PLAYER_LEVELUP
}
