// Stand-in for the Minecraft server: one attribute of a living entity.
package org.bukkit.attribute;

public interface AttributeInstance {

    void setBaseValue(double value);
}
