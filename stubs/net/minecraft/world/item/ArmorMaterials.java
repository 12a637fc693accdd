// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5, new int[]{1, 2, 3, 1}),
    CHAIN(15, new int[]{1, 4, 5, 2}),
    IRON(15, new int[]{2, 5, 6, 2}),
    GOLD(7, new int[]{1, 3, 5, 2}),
    DIAMOND(33, new int[]{3, 6, 8, 3}),
    TURTLE(25, new int[]{2, 5, 6, 2}),
    NETHERITE(37, new int[]{3, 6, 8, 3});

    /** Base durability per piece: boots, leggings, chestplate, helmet. */
    private static final int[] HEALTH = {13, 15, 16, 11};
    private final int durabilityMultiplier;
    /** Defense per piece: boots, leggings, chestplate, helmet. */
    private final int[] defense;

    ArmorMaterials(int durabilityMultiplier, int[] defense) {
        this.durabilityMultiplier = durabilityMultiplier; this.defense = defense;
    }

    private static int index(ArmorItem.Type type) { return 3 - type.ordinal(); }

    @Override public int m_266425_(ArmorItem.Type type) { return HEALTH[index(type)] * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) { return defense[index(type)]; }
}
