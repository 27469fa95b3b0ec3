// Stand-in for the Minecraft server: the attributes of a living entity.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
