package com.velvizo.combat;

import com.velvizo.entity.StoneSentinel;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.sound.MsAudio;
import com.velvizo.stats.Stats;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.slf4j.LoggerFactory;

/**
 * One-button critical hits with two outcomes by context:
 *
 *  - RIPOSTE: parry an attack within a few ticks of RAISING your guard,
 *    then strike the staggered attacker from the front soon after.
 *  - BACKSTAB: strike a parryable (non-boss) enemy from behind.
 *
 * Both lock attacker and victim in place, deal a multiplied hit at a fixed
 * tick, and keep the victim staggered for the whole execution.
 */
public final class Criticals {
    private Criticals() {}

    private static final int PARRY_FRAMES = 7;          // parry window after raising the guard, in ticks
    private static final int RIPOSTE_WINDOW = 70;       // post-parry window to land the riposte strike
    // After an execution, the same victim CAN'T be backstabbed again for a bit — so chaining backstab→backstab→backstab
    // isn't a free loop. (Riposting them right after the backstab is still allowed.)
    private static final int BACKSTAB_COOLDOWN = 60;    // ticks (3s)
    private static final float RIPOSTE_MULT = 3.0F;     // riposte damage multiplier
    private static final float BACKSTAB_MULT = 2.5F;    // backstab damage multiplier
    private static final double CRIT_RANGE = 3.0;       // maximum distance to start a critical
    private static final int EXEC_LENGTH = 44;          // execution length in ticks
    private static final int EXEC_STAB = 24;            // tick on which the hit lands

    /**
     * Guard state is keyed by player UUID. Victim state below is keyed by entity id.
     */
    private static final Map<UUID, Long> RAISE_TIME = new HashMap<>();
    /**
     * This holds last tick's blocking flag so that only the false-to-true edge stamps RAISE_TIME.
     */
    private static final Map<UUID, Boolean> WAS_BLOCKING = new HashMap<>();
    /** entityId -> game time when a parried enemy can no longer be riposted. */
    private static final Map<Integer, Long> RIPOSTE_READY = new HashMap<>();
    /** entityId -> game time of the last backstab that targeted them (absent = never) — backstab cooldown. */
    private static final Map<Integer, Long> BACKSTAB_AT = new HashMap<>();
    private static final Map<UUID, Execution> EXECUTIONS = new HashMap<>();

    /** An in-progress one-button critical: a riposte (from the front) or else a backstab (from behind). */
    private static final class Execution {
        final ServerPlayer attacker;
        final LivingEntity victim;
        final boolean riposte;
        final Vec3 victimPos;
        final Vec3 attackerPos;
        final float faceYaw;
        final float victimYaw;
        int tick;
        Execution(ServerPlayer attacker, LivingEntity victim, boolean riposte) {
            this.attacker = attacker;
            this.victim = victim;
            this.riposte = riposte;
            this.victimPos = victim.m_20182_();
            this.victimYaw = victim.f_20883_;
            // The attacker spot is 1.35 blocks along the victim's facing: in front for a riposte,
            // behind for a backstab.
            Vec3 forward = Vec3.m_82498_(0, victim.f_20883_);
            // BACKSTAB pins you BEHIND them; RIPOSTE puts you IN FRONT of them.
            this.attackerPos = riposte
                ? victimPos.m_82549_(forward.m_82490_(1.35))
                : victimPos.m_82546_(forward.m_82490_(1.35));
            Vec3 toVictim = victimPos.m_82546_(attackerPos);
            // Yaw is atan2(-dx, dz) toward the victim. An offset of (0, 0, 1) gives 0°, and (-1,
            // 0, 0) gives 90°.
            this.faceYaw = (float) Math.toDegrees(Math.atan2(-toVictim.f_82479_, toVictim.f_82481_));
        }
    }

    /**
     * Entity ids are only meaningful within one running server, so all maps are dropped on stop.
     */
    public static void onServerStop() {
        RAISE_TIME.clear();
        WAS_BLOCKING.clear();
        RIPOSTE_READY.clear();
        BACKSTAB_AT.clear();
        EXECUTIONS.clear();
    }

    /**
     * Only player-keyed entries are removed here. Victim-keyed entries expire through the periodic
     * prune.
     */
    public static void onDisconnect(UUID player) {
        RAISE_TIME.remove(player);
        WAS_BLOCKING.remove(player);
        EXECUTIONS.remove(player);
    }

    /** Drives executions + the guard clock each server tick. */
    public static void tickServer(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();

        // Stamp the tick a player RAISES their guard (false→true edge).
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            boolean blocking = p.m_21254_();
            if (blocking && !WAS_BLOCKING.getOrDefault(p.m_20148_(), false)) {
                RAISE_TIME.put(p.m_20148_(), now);
            }
            WAS_BLOCKING.put(p.m_20148_(), blocking);
        }

        tickExecutions();

        // Pruning runs every 100 ticks. The 240-tick backstab threshold is well above the 60-tick
        // cooldown, so a live cooldown is never pruned.
        if (now % 100L == 0) {
            RIPOSTE_READY.values().removeIf(t -> now > t);
            BACKSTAB_AT.values().removeIf(t -> now - t > 240L); // cooldowns are 3s — prune the rest
        }
    }

    /** True while this player is performing an execution. */
    public static boolean isExecuting(Player p) {
        return EXECUTIONS.containsKey(p.m_20148_());
    }

    /** True = cancel this hit: an executing attacker takes no damage, and an execution's
     *  VICTIM can only be hurt by its attacker. */
    public static boolean shieldedByExecution(LivingEntity hurt, DamageSource source) {
        // An executing attacker is shielded from every source.
        if (hurt instanceof Player p && isExecuting(p)) return true; // attacker locked in
        for (Execution ex : EXECUTIONS.values()) {
            // A source with no attacker also fails this comparison, so environmental damage to the
            // victim is cancelled too.
            if (ex.victim == hurt) return source.m_7639_() != ex.attacker;                              // only the attacker can hurt the victim
        }
        return false;
    }

    private static void tickExecutions() {
        var it = EXECUTIONS.entrySet().iterator();
        while (it.hasNext()) {
            Execution ex = it.next().getValue();
            ServerPlayer atk = ex.attacker;
            LivingEntity vic = ex.victim;
            // If either side is gone, dead, or in another level, the execution ends at once. If
            // this happens before tick 24, no hit is dealt.
            if (atk.m_213877_() || vic.m_213877_() || !vic.m_6084_() || atk.m_9236_() != vic.m_9236_()) {
                it.remove();
                continue;
            }
            // The counter is incremented first, so the first pass runs as tick 1.
            ex.tick++;

            // LOCK both in place for the whole animation.
            if (ex.tick == 1) atk.m_6021_(ex.attackerPos.f_82479_, ex.attackerPos.f_82480_, ex.attackerPos.f_82481_);
            else atk.m_6034_(ex.attackerPos.f_82479_, ex.attackerPos.f_82480_, ex.attackerPos.f_82481_);
            atk.m_20256_(Vec3.f_82478_);
            atk.m_146922_(ex.faceYaw);
            // Stagger the attacker for the rest of the execution.
            Stats.setStagger(atk, EXEC_LENGTH - ex.tick + 2);
            vic.m_6034_(ex.victimPos.f_82479_, ex.victimPos.f_82480_, ex.victimPos.f_82481_);
            vic.m_20256_(Vec3.f_82478_);
            vic.m_146922_(ex.victimYaw);
            vic.m_5618_(ex.victimYaw);
            vic.m_5616_(ex.victimYaw);
            // The stagger is rewritten only when it drops below 6. At tick 1 it is set to 51.
            if (vic instanceof Staggerable st && st.velvizo$getStaggerTicks() < 6) {
                // Keep the victim staggered for the rest of the execution, re-armed every tick.
                st.velvizo$setStaggerTicks(EXEC_LENGTH - ex.tick + 8);
            }

            ServerLevel level = (ServerLevel) atk.m_9236_();
            if (ex.tick == 1) {
                if (ex.riposte) level.m_5594_(null, vic.m_20183_(), VelviZoSounds.RIPOSTE_WINDUP, SoundSource.PLAYERS, 0.9F * MsAudio.volume(), 1.0F);
                else {
                    SoundEvent rustle = VelviZoSounds.movement("ds.armor.leather");
                    if (rustle != null) level.m_5594_(null, vic.m_20183_(), rustle, SoundSource.PLAYERS, 0.85F * MsAudio.volume(), 0.95F); // the pull-in scuffle
                }
            }
            // The hit lands at tick 24 of 44, and both entities stay locked for the remaining 20
            // ticks.
            if (ex.tick == EXEC_STAB) {
                boolean axe = atk.m_21205_().m_220167_(h -> h.m_203656_(ItemTags.f_271207_));
                // Swing the main hand for the strike.
                atk.m_21011_(InteractionHand.MAIN_HAND, true);
                level.m_5594_(null, vic.m_20183_(), axe ? VelviZoSounds.HIT_HEAVY : (ex.riposte ? VelviZoSounds.RIPOSTE : VelviZoSounds.CRITICAL),
                    SoundSource.PLAYERS, 1.0F * MsAudio.volume(), axe ? 0.9F : 1.0F);
                float base = (float) atk.m_21133_(Attributes.f_22281_);
                // For example, base 7 on a riposte with an axe and the damage buff gives 7 × 3 ×
                // 1.35 × 1.4 ≈ 39.7. A plain backstab with the same base gives 17.5.
                float damage = base * (ex.riposte ? RIPOSTE_MULT : BACKSTAB_MULT) * (axe ? 1.35F : 1.0F)
                    * FoodBuffs.damageMultiplier(atk); // food damage buff
                // This source names atk as attacker, so shieldedByExecution lets it through.
                vic.m_6469_(level.m_269111_().m_269075_(atk), damage);
                // Crit burst particles.
                level.m_8767_(ParticleTypes.f_123797_, vic.m_20185_(), vic.m_20186_() + vic.m_20206_() * 0.55, vic.m_20189_(), 24, 0.35, 0.4, 0.35, 0.28);
                level.m_8767_(ParticleTypes.f_123798_, vic.m_20185_(), vic.m_20186_() + vic.m_20206_() * 0.5, vic.m_20189_(), 10, 0.25, 0.3, 0.25, 0.1);
            }

            // Removal happens after this tick's stab logic, so tick 44 still runs fully.
            if (ex.tick >= EXEC_LENGTH) it.remove();
        }
    }

    /**
     * Called when a player gets hit while blocking. Returns true (and stamps the
     * attacker for a riposte) when this hit lands inside the parry window.
     */
    public static boolean tryParry(ServerPlayer victim, DamageSource source) {
        if (!victim.m_21254_() || !(victim.m_9236_() instanceof ServerLevel level)) return false;
        Long raised = RAISE_TIME.get(victim.m_20148_());
        long now = level.m_46467_();
        // The window is inclusive: a hit 0 to 7 ticks after the raise is parried, which is 8 ticks
        // in all.
        if (raised == null || now - raised > PARRY_FRAMES) return false;             // no raise or guard held too long
        // Both source entities must be the same living attacker.
        if (!(source.m_7639_() instanceof LivingEntity attacker) || source.m_7640_() != attacker) return false;
        if (!parryable(attacker)) return false;                                      // bosses and large mobs can't be parried

        // Parry connects: stagger the attacker and open a riposte window.
        level.m_5594_(null, victim.m_20183_(), VelviZoSounds.PARRY, SoundSource.PLAYERS, 0.9F * MsAudio.volume(), 1.0F);
        level.m_8767_(ParticleTypes.f_175830_, victim.m_20185_() + (attacker.m_20185_() - victim.m_20185_()) * 0.5,
            victim.m_20186_() + 1.1, victim.m_20189_() + (attacker.m_20189_() - victim.m_20189_()) * 0.5, 12, 0.15, 0.2, 0.15, 0.1);
        // The attacker stays staggered for exactly the riposte window.
        if (attacker instanceof Staggerable st) st.velvizo$setStaggerTicks(RIPOSTE_WINDOW);
        if (attacker instanceof Player ap) Stats.setStagger(ap, RIPOSTE_WINDOW); // players get staggered too
        // The riposte is open until now + 70 inclusive, as checked in tryBeginExecution.
        RIPOSTE_READY.put(attacker.m_19879_(), now + RIPOSTE_WINDOW);
        return true;
    }

    /** Begins a one-button critical on a target if conditions allow: a RIPOSTE
     *  (just-parried) OR a BACKSTAB (you're BEHIND a WEAK mob — not a boss).
     *  Returns true if it started. */
    public static boolean tryBeginExecution(ServerPlayer attacker, LivingEntity target) {
        if (isExecuting(attacker)) return false;
        // Only one execution per victim at a time.
        if (EXECUTIONS.values().stream().anyMatch(e -> e.victim == target)) return false;
        if (!(attacker.m_9236_() instanceof ServerLevel level)) return false;
        // This check allows up to 3.0, but a backstab further requires under 2.6.
        if (attacker.m_20270_(target) > CRIT_RANGE) return false;

        long now = level.m_46467_();
        Vec3 forward = Vec3.m_82498_(0, target.f_20883_);
        Vec3 flat = attacker.m_20182_().m_82546_(target.m_20182_());
        flat = new Vec3(flat.f_82479_, 0, flat.f_82481_);
        // When the two are horizontally almost on top of each other there is no usable direction
        // to normalize, so nothing starts.
        if (flat.m_82556_() < 1.0e-4) return false;
        // This is a cosine: 1 means the attacker is straight ahead of the target, and -1 means
        // directly behind.
        double facing = forward.m_82526_(flat.m_82541_());          // + target looking at you, − you're behind them

        Long open = RIPOSTE_READY.get(target.m_19879_());
        // A riposte needs the attacker within about 75° of the target's front (cos 0.25).
        boolean riposte = open != null && now <= open && facing > 0.25;

        // Backstab needs you in the target's rear cone; a target that isn't fighting you allows a wider cone.
        boolean unaware = !(target instanceof Mob mob && mob.m_5448_() == attacker);
        // An unaware target is backstabbable within about 93° of its rear (cos -0.05). A target
        // that is fighting this attacker needs it within about 99° (cos -0.15).
        double cone = unaware ? -0.05 : -0.15;
        Long lastBackstab = BACKSTAB_AT.get(target.m_19879_());
        // The comparison is strict, so the target must wait more than 60 ticks since its last
        // backstab.
        boolean cooldownOk = lastBackstab == null || now - lastBackstab > BACKSTAB_COOLDOWN; // no spamming the same backstab on a loop
        // A valid riposte takes priority, so both criticals never apply at once.
        boolean backstab = !riposte && facing < cone && attacker.m_20270_(target) < 2.6 && parryable(target) && cooldownOk;
        if (!riposte && facing < 0.3) LoggerFactory.getLogger("velvizo").info("[crit] backstab check on {}: facing={} unaware={} dist={} cooldownOk={} -> {}",
            target.m_7755_().getString(), String.format("%.2f", facing), unaware, String.format("%.2f", attacker.m_20270_(target)), cooldownOk, backstab);
        if (!riposte && !backstab) return false;                     // neither critical applies
        // A riposte consumes its window, so each parry buys one riposte.
        if (riposte) RIPOSTE_READY.remove(target.m_19879_());
        else BACKSTAB_AT.put(target.m_19879_(), now);                // arm the backstab cooldown ON this foe

        EXECUTIONS.put(attacker.m_20148_(), new Execution(attacker, target, riposte));
        // Stagger the attacker for the whole execution so it can't act out of it.
        Stats.setStagger(attacker, 46);
        return true;
    }

    /** Weak / parryable = a regular mob (not a boss or a large mob). */
    private static boolean parryable(LivingEntity e) {
        if (e instanceof StoneSentinel
            || e instanceof Warden
            || e instanceof WitherBoss
            || e instanceof EnderDragon) return false;
        // Any entity of height 3.2 or more, or width 1.8 or more, counts as unparryable.
        return e.m_20206_() < 3.2F && e.m_20205_() < 1.8F;
    }
}
