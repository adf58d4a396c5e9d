// Stand-in for the Bukkit server API: anything that stands in a world besides blocks.
package org.bukkit.entity;

public interface Entity {
}
