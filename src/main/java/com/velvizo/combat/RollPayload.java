package com.velvizo.combat;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client -> server: "I rolled". Carries nothing but the dodge kind — the
 *  i-frame window is computed server-side from the player's equipped-load
 *  tier (never handed over by the client). */
public record RollPayload(boolean fromJump) implements CustomPacketPayload {
    /**
     * Channel id velvizo:roll; the receiving side must register the same id.
     */
    public static final CustomPacketPayload.Type<RollPayload> TYPE =
            new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "roll"));
    /**
     * Wire form is a single boolean, the fromJump flag.
     */
    public static final StreamCodec<ByteBuf, RollPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, RollPayload::fromJump, RollPayload::new);
    @Override public CustomPacketPayload.Type<RollPayload> type() { return TYPE; }
}
