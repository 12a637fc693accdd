// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.inventory;

/** A kind of container menu (the player's own inventory menu has none). */
public class MenuType<T extends AbstractContainerMenu> {
}
