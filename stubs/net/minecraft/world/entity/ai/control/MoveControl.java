// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Turns the mob toward the wanted position and walks it there, or strafes. */
public class MoveControl {
    private final Mob mob;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private double speedModifier;
    private float strafeForwards;
    private float strafeRight;
    private Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
    }

    /** strafe */
    public void m_24988_(float forward, float right) {
        operation = Operation.STRAFE;
        strafeForwards = forward;
        strafeRight = right;
        speedModifier = 0.25;
    }

    /** tick */
    public void m_8126_() {
        float speed = (float) (speedModifier * mob.m_21133_(Attributes.f_22279_));
        if (operation == Operation.STRAFE) {
            mob.m_7910_(speed);
            mob.m_21564_(strafeForwards);
            mob.m_21570_(strafeRight);
            operation = Operation.WAIT;
        } else if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                mob.m_21564_(0.0F);
                return;
            }
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            mob.m_146922_(rotlerp(mob.m_146908_(), yaw, 90.0F));
            mob.m_7910_(speed);
            // The game compares the rise with the mob's step height and checks the block's
            // collision shape; this stub uses a fixed 0.6 and no shape check.
            if (dy > 0.6 && dx * dx + dz * dz < Math.max(1.0F, mob.m_20205_())) mob.m_21569_().m_24901_();
        } else {
            mob.m_21564_(0.0F);
            mob.m_21570_(0.0F);
        }
    }

    /** From toward to, by at most max degrees. */
    private static float rotlerp(float from, float to, float max) {
        float d = (to - from) % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return from + Math.max(-max, Math.min(max, d));
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
