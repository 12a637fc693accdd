// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Anything in a level: position, velocity and box in fields, riding, synched flags, saving.
 * Movement is by velocity against full-block collision (a floor, walls and ceilings).
 */
public abstract class Entity implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Integer> DATA_AIR_SUPPLY_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    private static final int FLAG_SHIFT_KEY_DOWN = 1, FLAG_SPRINTING = 3, FLAG_INVISIBLE = 5;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    /** uuid */
    protected UUID f_19820_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** tickCount: counted up by {@link #m_6075_} (the stand-in's level does not count it) */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** hurtMarked: velocity changed on the server, send it */
    public boolean f_19864_;
    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    /** fallDistance */
    public float f_19789_;
    /** isInsidePortal */
    protected boolean f_19817_;
    /** portalTime */
    protected int f_19818_;

    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private boolean onGround;
    private final float width;
    private final float height;
    private float maxUpStep = 0.6F;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private boolean invulnerable;
    private Component customName;
    private boolean customNameVisible;
    private boolean wasTouchingWater;
    private float moveDist;
    private float nextStep = 1.0F;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.width = type.m_20678_();
        this.height = type.m_20679_();
        this.f_19820_ = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.m_6034_(0.0, 0.0, 0.0);
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_SHARED_FLAGS_ID, (byte) 0);
        this.f_19804_.m_135372_(DATA_AIR_SUPPLY_ID, m_6062_());
        this.f_19804_.m_135372_(DATA_NO_GRAVITY, false);
        this.m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** onSyncedDataUpdated: called by SynchedEntityData when a value is set or received */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() { return f_19804_; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** getId */
    public int m_19879_() { return id; }

    /** setId: a client copy takes the server entity's id */
    public void m_20234_(int id) { this.id = id; }

    /** getUUID */
    public UUID m_20148_() { return f_19820_; }

    /** setUUID */
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }

    /** getStringUUID */
    public String m_20149_() { return f_19820_.toString(); }

    /** level */
    public Level m_9236_() { return level; }

    /** setLevel */
    protected void m_284535_(Level level) { this.level = level; }

    /** getServer */
    public MinecraftServer m_20194_() { return level.m_7654_(); }

    /** damageSources */
    public DamageSources m_269291_() { return level.m_269111_(); }

    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }

    // ---- position, rotation, box ----

    /** getX */
    public final double m_20185_() { return position.f_82479_; }

    /** getY */
    public final double m_20186_() { return position.f_82480_; }

    /** getZ */
    public final double m_20189_() { return position.f_82481_; }

    /** position */
    public final Vec3 m_20182_() { return position; }

    /** blockPosition */
    public BlockPos m_20183_() { return blockPosition; }

    /** getBlockX */
    public int m_146903_() { return blockPosition.m_123341_(); }

    /** getBlockZ */
    public int m_146907_() { return blockPosition.m_123343_(); }

    /** setPos: moves the entity and its box */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.m_274561_(x, y, z);
        float w = width / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + height, z + w);
    }

    /** moveTo: position and rotation, as a spawn or a teleport */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** absMoveTo: position and rotation, nothing else */
    public void m_19890_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot % 360.0F);
        m_146926_(xRot);
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** setYRot */
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setXRot */
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }

    /** setYBodyRot (living entities have a body) */
    public void m_5618_(float yBodyRot) {
    }

    /** setYHeadRot (living entities have a head) */
    public void m_5616_(float yHeadRot) {
    }

    /** getYHeadRot */
    public float m_6080_() { return 0.0F; }

    /** getLookAngle */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getViewVector */
    public final Vec3 m_20252_(float partialTick) { return m_20154_(); }

    /** getEyePosition(partialTick) */
    public final Vec3 m_20299_(float partialTick) { return m_146892_(); }

    /** getPickRadius */
    public float m_6143_() { return 0.0F; }

    /** getDirection: the horizontal facing */
    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    /** getBoundingBox */
    public final AABB m_20191_() { return bb; }

    /** getBbWidth */
    public final float m_20205_() { return width; }

    /** getBbHeight */
    public final float m_20206_() { return height; }

    /** getEyeHeight */
    public float m_20192_() { return height * 0.85F; }

    /** getEyeY */
    public final double m_20188_() { return position.f_82480_ + m_20192_(); }

    /** getEyePosition */
    public final Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    /** setMaxUpStep */
    public void m_274367_(float step) { this.maxUpStep = step; }

    /** onGround */
    public boolean m_20096_() { return onGround; }

    /** setOnGround */
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    /** isInWater: standing in any fluid (the stand-in does not tell water from lava) */
    public boolean m_20069_() { return wasTouchingWater; }

    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    /** distanceToSqr */
    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- ticking and movement ----

    /** tick */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick */
    public void m_6075_() {
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
        // The game checks the blocks inside the box at the end of each move, on client and server
        // alike, while this stub does it once per base tick and only on the server.
        if (!level.f_46443_) m_20101_();
        m_20157_();
        wasTouchingWater = !level.m_6425_(blockPosition).m_76178_();
        if (wasTouchingWater) f_19789_ = 0.0F;
    }

    /** rideTick: a passenger ticks after its vehicle and is then put in its seat */
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    /** move: by the given offset, stopped by solid blocks; sets onGround, lands falls, plays steps */
    public void m_6478_(MoverType type, Vec3 delta) {
        double dx = delta.f_82479_, dy = delta.f_82480_, dz = delta.f_82481_;
        AABB box = bb;
        if (dy != 0.0 && collides(shift(box, 0, dy, 0)))
            dy = dy < 0 ? Math.floor(box.f_82289_ + dy) + 1.0 - box.f_82289_ : Math.floor(box.f_82292_ + dy) - box.f_82292_ - 1.0E-7;
        if (collides(shift(box, 0, dy, 0))) dy = 0.0;
        box = shift(box, 0, dy, 0);
        boolean landed = delta.f_82480_ < 0 && dy != delta.f_82480_;
        double ox = dx, oz = dz;
        if (dx != 0.0 && collides(shift(box, dx, 0, 0))) dx = 0.0;
        box = shift(box, dx, 0, 0);
        if (dz != 0.0 && collides(shift(box, 0, 0, dz))) dz = 0.0;
        box = shift(box, 0, 0, dz);
        if ((dx != ox || dz != oz) && (onGround || landed) && maxUpStep > 0) {
            AABB start = shift(bb, 0, dy, 0);
            // Only a step up to the next whole block height is tried, since every solid block
            // counts as full: at y 64.0 the step is 1.0, above the default 0.6, so unlike the game
            // an entity cannot walk up onto a slab.
            double stepY = Math.floor(start.f_82289_ + 1.0E-7) + 1.0 - start.f_82289_;
            AABB stepped = shift(start, ox, stepY, oz);
            if (stepY <= maxUpStep && !collides(shift(start, 0, stepY, 0)) && !collides(stepped)) {
                dx = ox;
                dz = oz;
                dy += stepY;
                box = stepped;
                landed = true;
            }
        }
        m_6034_(m_20185_() + dx, box.f_82289_, m_20189_() + dz);
        onGround = landed;
        if (dx != ox || dz != oz) m_20334_(dx != ox ? 0.0 : deltaMovement.f_82479_, deltaMovement.f_82480_, dz != oz ? 0.0 : deltaMovement.f_82481_);
        if (dy != delta.f_82480_) m_20334_(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
        BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
        BlockState under = level.m_8055_(below);
        m_7840_(dy, onGround, under, below);
        if (onGround && !under.m_60795_()) {
            moveDist += (float) Math.sqrt(dx * dx + dz * dz) * 0.6F;
            if (moveDist > nextStep) {
                nextStep = moveDist + 1.0F;
                m_280440_(below, under);
            }
        }
    }

    private static AABB shift(AABB b, double x, double y, double z) {
        return new AABB(b.f_82288_ + x, b.f_82289_ + y, b.f_82290_ + z, b.f_82291_ + x, b.f_82292_ + y, b.f_82293_ + z);
    }

    /** True if the box overlaps a block with a collision shape (every such block counts as full). */
    private boolean collides(AABB b) {
        int x0 = (int) Math.floor(b.f_82288_ + 1.0E-7), x1 = (int) Math.floor(b.f_82291_ - 1.0E-7);
        int y0 = (int) Math.floor(b.f_82289_ + 1.0E-7), y1 = (int) Math.floor(b.f_82292_ - 1.0E-7);
        int z0 = (int) Math.floor(b.f_82290_ + 1.0E-7), z1 = (int) Math.floor(b.f_82293_ - 1.0E-7);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && !state.m_60812_(level, pos).m_83281_()) return true;
        }
        return false;
    }

    /** checkFallDamage: sums the fall and lands it */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // The game hands the landing to the block below, which can change or cancel the
            // damage, while this stub calls the fall damage method directly with multiplier 1,
            // whatever the block.
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            f_19789_ = 0.0F;
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
    }

    /** causeFallDamage; a plain entity takes none */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // The game's base version also passes the fall on to any passengers, while this stub
        // passes nothing on.
        return false;
    }

    /** walkingStepSound */
    private void m_280440_(BlockPos pos, BlockState state) {
        m_7355_(pos, state);
    }

    /** playStepSound */
    protected void m_7355_(BlockPos pos, BlockState state) {
        // The game uses the block sound type's volume times 0.15 and its pitch, while this stub
        // always plays at volume 0.15 and pitch 1.
        m_5496_(state.m_60827_().m_56776_(), 0.15F, 1.0F);
    }

    /** playSound, heard by everyone near */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Unlike the game, this stub has no silent check and plays at the block position rather
        // than the exact coordinates.
        level.m_5594_(null, blockPosition, sound, m_5720_(), volume, pitch);
    }

    /** getSoundSource */
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    // ---- portals and dimensions ----

    /** checkInsideBlocks: each block the entity's box is in acts on it (a portal marks it as inside) */
    protected void m_20101_() {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.m_14107_(bb.f_82288_ + 1.0E-7); x <= Mth.m_14107_(bb.f_82291_ - 1.0E-7); x++)
            for (int y = Mth.m_14107_(bb.f_82289_ + 1.0E-7); y <= Mth.m_14107_(bb.f_82292_ - 1.0E-7); y++)
                for (int z = Mth.m_14107_(bb.f_82290_ + 1.0E-7); z <= Mth.m_14107_(bb.f_82293_ - 1.0E-7); z++)
                    level.m_8055_(p.m_122178_(x, y, z)).m_60682_(level, p.m_7949_(), this);
    }

    /** handleInsidePortal: a nether portal block the entity stands in */
    public void m_20221_(BlockPos pos) {
        // The game ignores the portal while the entity is on portal cooldown and records the
        // portal position, while this stub only raises the flag.
        this.f_19817_ = true;
    }

    /** getPortalWaitTime */
    public int m_6078_() { return 0; }

    /** handleNetherPortal: after standing long enough in a portal, go to the nether (or back) */
    protected void m_20157_() {
        if (!(level instanceof ServerLevel sl)) return;
        if (f_19817_) {
            ResourceKey<Level> to = level.m_46472_() == Level.f_46429_ ? Level.f_46428_ : Level.f_46429_;
            ServerLevel dest = sl.m_7654_().m_129880_(to);
            if (dest != null && vehicle == null && f_19818_++ >= m_6078_()) {
                // The game sets the counter to the wait time and starts a portal cooldown before
                // changing dimension, while this stub resets it to 0 with no cooldown.
                f_19818_ = 0;
                m_5489_(dest);
            }
            f_19817_ = false;
        } else if (f_19818_ > 0) {
            f_19818_ = Math.max(0, f_19818_ - 4);
        }
    }

    /** changeDimension: the entity is replaced by a copy in the destination, at the scaled position */
    public Entity m_5489_(ServerLevel dest) {
        if (!(level instanceof ServerLevel) || m_213877_()) return null;
        Entity copy = type.m_20615_(dest);
        if (copy == null) return null;
        copy.m_20361_(this);
        // The game finds or builds a portal and scales by the dimension types, while this stub
        // keeps y and multiplies only x and z: x 80 becomes 10 on entering the nether and 640 on
        // leaving it.
        double scale = level.m_46472_() == Level.f_46429_ ? 8.0 : dest.m_46472_() == Level.f_46429_ ? 0.125 : 1.0;
        copy.m_7678_(m_20185_() * scale, m_20186_(), m_20189_() * scale, yRot, xRot);
        copy.m_20256_(deltaMovement);
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        dest.m_143334_(copy);
        return copy;
    }

    /** restoreFrom: take over another entity's saved state */
    public void m_20361_(Entity other) {
        m_20258_(other.m_20240_(new CompoundTag()));
    }

    // ---- riding ----

    /** getVehicle */
    public Entity m_20202_() { return vehicle; }

    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }

    /** getPassengers */
    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }

    /** startRiding */
    public boolean m_20329_(Entity vehicle) {
        // The game also refuses a vehicle that is itself carried, at any depth, by this entity,
        // and asks both entities whether the ride is allowed, while this stub checks only these
        // three cases.
        if (vehicle == this || vehicle == this.vehicle || vehicle.m_213877_()) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7332_(this);
        return true;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
        // The game does not move a plain entity here, and living ones look for a free dismount
        // spot, while this stub always sets the rider on top of the old vehicle's box.
        m_6034_(old.m_20185_(), old.m_20186_() + old.m_20206_(), old.m_20189_());
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }

    /** positionRider */
    public void m_7332_(Entity passenger) {
        passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
    }

    /** getPassengersRidingOffset */
    public double m_6048_() { return height * 0.75; }

    /** getMyRidingOffset */
    public double m_6049_() { return 0.0; }

    // ---- flags and state ----

    private boolean getSharedFlag(int flag) { return (f_19804_.m_135370_(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }

    private void setSharedFlag(int flag, boolean on) {
        byte b = f_19804_.m_135370_(DATA_SHARED_FLAGS_ID);
        f_19804_.m_135381_(DATA_SHARED_FLAGS_ID, (byte) (on ? b | 1 << flag : b & ~(1 << flag)));
    }

    /** isShiftKeyDown */
    public boolean m_6144_() { return getSharedFlag(FLAG_SHIFT_KEY_DOWN); }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) { setSharedFlag(FLAG_SHIFT_KEY_DOWN, down); }

    /** isCrouching */
    public boolean m_6047_() { return m_6144_(); }

    /** isSprinting */
    public boolean m_20142_() { return getSharedFlag(FLAG_SPRINTING); }

    /** setSprinting */
    public void m_6858_(boolean sprinting) { setSharedFlag(FLAG_SPRINTING, sprinting); }

    /** setInvisible */
    public void m_6842_(boolean invisible) { setSharedFlag(FLAG_INVISIBLE, invisible); }

    /** isNoGravity */
    public boolean m_20068_() { return f_19804_.m_135370_(DATA_NO_GRAVITY); }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) { f_19804_.m_135381_(DATA_NO_GRAVITY, noGravity); }

    /** getAirSupply */
    public int m_20146_() { return f_19804_.m_135370_(DATA_AIR_SUPPLY_ID); }

    /** setAirSupply */
    public void m_20301_(int air) { f_19804_.m_135381_(DATA_AIR_SUPPLY_ID, air); }

    /** getMaxAirSupply */
    public int m_6062_() { return 300; }

    /** isInvulnerable */
    public boolean m_20147_() { return invulnerable; }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** isInvulnerableTo: removed, or invulnerable to all but the kill command */
    public boolean m_6673_(DamageSource source) {
        // The game also exempts every damage type in its bypass tag and creative players, and
        // makes fire-immune entities invulnerable to fire, while this stub exempts one damage type
        // only.
        return m_213877_() || invulnerable && !source.m_276093_(DamageTypes.f_286973_);
    }

    /** hurt: a plain entity takes no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }

    /** interact: a player uses a hand on this entity */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** sendSystemMessage: entities other than players hear nothing */
    @Override
    public void m_213846_(Component message) {
    }

    /** isPickable */
    public boolean m_6087_() { return false; }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }

    /** addTag */
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }

    /** getTags */
    public Set<String> m_19880_() { return tags; }

    /** hasCustomName */
    public boolean m_8077_() { return customName != null; }

    /** getName */
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }

    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    /** shouldShowName */
    public boolean m_6052_() { return customNameVisible && m_8077_(); }

    /** isSpectator */
    public boolean m_5833_() { return false; }

    /** getScoreboardName */
    public String m_6302_() { return m_20149_(); }

    /** spawnAtLocation: drop a stack here */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_()) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    /** startSeenByPlayer: a player starts tracking this entity */
    public void m_6457_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    // ---- removal ----

    /** kill */
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /** discard */
    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** remove: the level drops removed entities */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        m_20153_();
        // The game drops the vehicle only when killed or discarded, so an unloaded entity keeps
        // it, while this stub dismounts on every reason.
        if (vehicle != null) m_8127_();
    }

    /** unsetRemoved: back in play (a player moving between levels) */
    public void m_146912_() { removalReason = null; }

    /** getRemovalReason */
    public RemovalReason m_146911_() { return removalReason; }

    /** isRemoved */
    public final boolean m_213877_() { return removalReason != null; }

    // ---- saving ----

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Unlike the game, this stub neither saves nor loads the custom name, its visibility or
        // the portal cooldown.
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128376_("Air", (short) m_20146_());
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", f_19820_);
        if (m_20068_()) tag.m_128379_("NoGravity", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rotation = tag.m_128437_("Rotation", 5);
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (rotation.size() == 2) {
            m_146922_(rotation.m_128775_(0));
            m_146926_(rotation.m_128775_(1));
            f_19859_ = yRot;
            f_19860_ = xRot;
        }
        f_19789_ = tag.m_128457_("FallDistance");
        m_20301_(tag.m_128448_("Air"));
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        m_20242_(tag.m_128471_("NoGravity"));
        ListTag list = tag.m_128437_("Tags", 8);
        tags.clear();
        for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), m_7755_().getString(), id, m_20185_(), m_20186_(), m_20189_());
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
