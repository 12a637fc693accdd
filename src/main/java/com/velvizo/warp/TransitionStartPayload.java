/*
 * Defines the server-to-client packet that Warp.startTransition sends the moment a player enters a
 * transition, so the client can start its fog screen.
 */
package com.velvizo.warp;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** S->C: start the client's fog screen; {@code death} marks a death respawn. */
public record TransitionStartPayload(boolean death) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<TransitionStartPayload> TYPE =
        new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "transition_start"));
    /**
     * The packet carries only the death flag, written and read as one boolean, so both sides must
     * agree on this single-field layout.
     */
    public static final StreamCodec<ByteBuf, TransitionStartPayload> CODEC =
        StreamCodec.composite(ByteBufCodecs.BOOL, TransitionStartPayload::death, TransitionStartPayload::new);

    @Override public CustomPacketPayload.Type<TransitionStartPayload> type() { return TYPE; }
}
