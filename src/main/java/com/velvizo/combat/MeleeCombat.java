package com.velvizo.combat;

/**
 * The server-side "inside a melee swing" window: opened at the head of a player's sword or axe
 * attack and closed when the attack returns. While it is open, knockback dealt is the flat melee
 * push and the swing's poise decides whether the push is resisted. Server thread only.
 */
public final class MeleeCombat {
    private MeleeCombat() {}

    public static boolean inMelee;
    /** Horizontal push of the open swing. */
    public static double pendingKnockback;
    /** Poise damage of the open swing, compared with the defender's poise. */
    public static double pendingPoise;

    public static void beginMelee(double knockback, double poise) {
        inMelee = true;
        pendingKnockback = knockback;
        pendingPoise = poise;
    }

    public static void endMelee() {
        inMelee = false;
        pendingKnockback = 0;
        pendingPoise = 0;
    }
}
