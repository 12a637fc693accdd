// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.damagesource;

/** A kind of damage; only named by the damage type keys, so the stand-in keeps none of its parts. */
public record DamageType() {
}
