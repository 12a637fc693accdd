// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.boss.enderdragon.phases;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** A kind of dragon phase. The ones without a class of their own in the stand-in are plain flight rules. */
public class EnderDragonPhase<T extends DragonPhaseInstance> {
    private static final List<EnderDragonPhase<?>> PHASES = new ArrayList<>();

    /** HOLDING_PATTERN: circle 40 blocks around the origin, 20 above the ground */
    public static final EnderDragonPhase<DragonPhaseInstance> f_31377_ = plain("HoldingPattern", d -> {
        // The game's holding pattern follows path nodes around the pillars and chooses when to
        // land or strafe; this stub steers to a point 0.35 rad further round a radius-40 circle.
        double angle = Math.atan2(d.m_20189_(), d.m_20185_()) + 0.35;
        int ground = d.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0);
        return new Vec3(Math.cos(angle) * 40.0, ground + 20.0, Math.sin(angle) * 40.0);
    });
    /** STRAFE_PLAYER */
    public static final EnderDragonPhase<DragonStrafePlayerPhase> f_31378_ = create("StrafePlayer", DragonStrafePlayerPhase::new);
    /** TAKEOFF: straight up, then circle */
    public static final EnderDragonPhase<DragonPhaseInstance> f_31381_ = plain("Takeoff", null);
    /** SITTING_FLAMING */
    public static final EnderDragonPhase<DragonPhaseInstance> f_31382_ = plain("SittingFlaming", d -> null);
    /** LANDING */
    public static final EnderDragonPhase<DragonPhaseInstance> f_31383_ = plain("Landing", d -> null);
    /** SITTING_ATTACKING */
    public static final EnderDragonPhase<DragonPhaseInstance> f_31384_ = plain("SittingAttacking", d -> null);
    /** CHARGING_PLAYER */
    public static final EnderDragonPhase<DragonChargePlayerPhase> f_31385_ = create("ChargingPlayer", DragonChargePlayerPhase::new);
    /** DYING */
    public static final EnderDragonPhase<DragonPhaseInstance> f_31386_ = plain("Dying", d -> null);
    /** LANDING_APPROACH: the stand-in has no podium path; the motion the dragon has carries it */
    public static final EnderDragonPhase<DragonPhaseInstance> f_31387_ = plain("LandingApproach", d -> null);

    private final Function<EnderDragon, T> factory;
    private final int id;
    private final String name;

    private EnderDragonPhase(int id, String name, Function<EnderDragon, T> factory) {
        this.id = id;
        this.name = name;
        this.factory = factory;
    }

    private static <T extends DragonPhaseInstance> EnderDragonPhase<T> create(String name, Function<EnderDragon, T> factory) {
        // Ids follow registration order over these nine phases, unlike the game's eleven, which
        // include SittingScanning and Hover. The ids therefore differ, for example LandingApproach
        // is id 2 in the game but id 8 here.
        EnderDragonPhase<T> phase = new EnderDragonPhase<>(PHASES.size(), name, factory);
        PHASES.add(phase);
        return phase;
    }

    private static EnderDragonPhase<DragonPhaseInstance> plain(String name, Function<EnderDragon, Vec3> target) {
        EnderDragonPhase<DragonPhaseInstance>[] self = new EnderDragonPhase[1];
        self[0] = create(name, dragon -> new Plain(dragon, self[0], target));
        return self[0];
    }

    /** createInstance */
    public DragonPhaseInstance m_31400_(EnderDragon dragon) { return factory.apply(dragon); }

    /** getId */
    public int m_31405_() { return id; }

    /** getCount */
    public static int m_31401_() { return PHASES.size(); }

    @Override public String toString() { return name + " (#" + id + ")"; }

    private static final class Plain extends AbstractDragonPhaseInstance {
        private final EnderDragonPhase<DragonPhaseInstance> phase;
        private final Function<EnderDragon, Vec3> target;
        private Vec3 takeoffTo;

        Plain(EnderDragon dragon, EnderDragonPhase<DragonPhaseInstance> phase, Function<EnderDragon, Vec3> target) {
            super(dragon);
            this.phase = phase;
            this.target = target;
        }

        @Override
        public void m_7083_() {
            if (target == null) takeoffTo = f_31176_.m_20182_().m_82520_(0.0, 20.0, 0.0);
        }

        @Override
        public void m_6989_() {
            if (target == null && f_31176_.m_20182_().m_82554_(takeoffTo) < 3.0) f_31176_.m_31157_().m_31416_(f_31377_);
        }

        @Override
        public Vec3 m_5535_() { return target == null ? takeoffTo : target.apply(f_31176_); }

        @Override
        public EnderDragonPhase<DragonPhaseInstance> m_7309_() { return phase; }
    }
}
