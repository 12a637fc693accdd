// Stand-in host (loads the mod as Forge would), not part of the mod: see stubs/README.md.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * The few vanilla commands used to set a scene, done plainly: {@code /setblock x y z
 * block[prop=value]{data}} (the block entity loads the data), {@code /summon type [x y z]},
 * {@code /tp x y z [dimension]}, {@code /give item [count]} (dropped at the player's feet),
 * {@code /kill}, {@code /effect effect seconds [amplifier]}, {@code /time set value}. Coordinates
 * may be relative ({@code ~}, {@code ~2}).
 */
final class VanillaCommands {
    private VanillaCommands() { }

    private interface Body {
        int run(CommandSourceStack source, String[] args) throws Exception;
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        add(dispatcher, "setblock", VanillaCommands::setblock);
        add(dispatcher, "summon", VanillaCommands::summon);
        add(dispatcher, "tp", VanillaCommands::tp);
        add(dispatcher, "give", VanillaCommands::give);
        add(dispatcher, "kill", VanillaCommands::kill);
        add(dispatcher, "effect", VanillaCommands::effect);
        add(dispatcher, "time", VanillaCommands::time);
    }

    private static void add(CommandDispatcher<CommandSourceStack> dispatcher, String name, Body body) {
        dispatcher.register(Commands.m_82127_(name)
                .executes(ctx -> call(ctx, body, ""))
                .then(Commands.m_82129_("args", StringArgumentType.greedyString())
                        .executes(ctx -> call(ctx, body, StringArgumentType.getString(ctx, "args")))));
    }

    private static int call(CommandContext<CommandSourceStack> ctx, Body body, String args) {
        try {
            return body.run(ctx.getSource(), args.isBlank() ? new String[0] : args.trim().split("\\s+"));
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_(e.getMessage() != null ? e.getMessage() : e.toString()));
            return 0;
        }
    }

    private static void ok(CommandSourceStack source, String message) {
        source.m_288197_(() -> Component.m_237113_(message), false);
    }

    private static void need(String[] args, int n, String usage) {
        if (args.length < n) throw new IllegalArgumentException("Usage: " + usage);
    }

    /** A coordinate, absolute or relative to {@code base} ({@code ~}, {@code ~1.5}). */
    private static double coord(String s, double base) {
        // Whole numbers are used as they stand, so an absolute 10 is the block corner; vanilla
        // adds 0.5 to an absolute whole x or z for /tp and /summon, and local ^ coordinates are
        // not read here.
        if (s.startsWith("~")) return base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0);
        return Double.parseDouble(s);
    }

    private static Vec3 pos(CommandSourceStack source, String[] args, int at) {
        Vec3 here = source.m_81371_();
        // With fewer than three coordinate words this quietly falls back to the source's position,
        // where vanilla rejects the command.
        if (args.length < at + 3) return here;
        return new Vec3(coord(args[at], here.f_82479_), coord(args[at + 1], here.f_82480_), coord(args[at + 2], here.f_82481_));
    }

    private static int setblock(CommandSourceStack source, String[] args) throws Exception {
        need(args, 4, "/setblock x y z block[prop=value,...]{data}");
        BlockPos pos = BlockPos.m_274446_(pos(source, args, 0));
        String all = String.join(" ", java.util.Arrays.copyOfRange(args, 3, args.length));
        int brace = all.indexOf('{');
        String spec = brace < 0 ? args[3] : all.substring(0, brace);
        CompoundTag data = null;
        if (brace >= 0) {
            StringReader reader = new StringReader(all);
            reader.setCursor(brace);
            data = new TagParser(reader).m_129373_();
        }
        int bracket = spec.indexOf('[');
        ResourceLocation id = new ResourceLocation(bracket < 0 ? spec : spec.substring(0, bracket));
        if (!BuiltInRegistries.f_256975_.m_7804_(id)) throw new IllegalArgumentException("Unknown block type '" + id + "'");
        Block block = BuiltInRegistries.f_256975_.m_7745_(id);
        BlockState state = block.m_49966_();
        if (bracket >= 0) {
            for (String pair : spec.substring(bracket + 1, spec.lastIndexOf(']')).split(",")) {
                if (pair.isBlank()) continue;
                String[] kv = pair.split("=", 2);
                Property<?> property = block.m_49965_().m_61081_(kv[0].trim());
                if (property == null || kv.length < 2) throw new IllegalArgumentException("Block " + id + " has no property '" + kv[0] + "'");
                state = with(state, property, kv[1].trim());
            }
        }
        source.m_81372_().m_46597_(pos, state);
        BlockEntity be = source.m_81372_().m_7702_(pos);
        if (data != null && be != null) be.m_142466_(data);
        ok(source, "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        return 1;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        T v = property.m_6215_(value).orElseThrow(() -> new IllegalArgumentException("Bad value '" + value + "' for " + property));
        return state.m_61124_(property, v);
    }

    private static int summon(CommandSourceStack source, String[] args) {
        need(args, 1, "/summon type [x y z]");
        EntityType<?> type = EntityType.m_20632_(args[0]).orElseThrow(() -> new IllegalArgumentException("Can't find element '" + args[0] + "' of type 'minecraft:entity_type'"));
        // Any words after the coordinates, such as the entity NBT vanilla accepts, are ignored
        // here.
        Vec3 at = pos(source, args, 1);
        ServerLevel level = source.m_81372_();
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new IllegalArgumentException("Unable to summon entity");
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (!level.m_7967_(entity)) throw new IllegalArgumentException("Unable to summon entity");
        ok(source, "Summoned new " + BuiltInRegistries.f_256780_.m_7981_(type) + " (id " + entity.m_19879_() + ")");
        return 1;
    }

    private static int tp(CommandSourceStack source, String[] args) throws Exception {
        need(args, 3, "/tp x y z [dimension]");
        ServerPlayer player = source.m_81375_();
        Vec3 to = pos(source, args, 0);
        ServerLevel level = source.m_81372_();
        // A fourth word as a dimension is this stub's own; vanilla /tp takes no dimension and can
        // move named targets, while this only moves the executing player.
        if (args.length > 3) {
            ResourceLocation dim = new ResourceLocation(args[3]);
            level = source.m_81377_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim));
            if (level == null) throw new IllegalArgumentException("Unknown dimension '" + dim + "'");
        }
        player.m_8999_(level, to.f_82479_, to.f_82480_, to.f_82481_, player.m_146908_(), player.m_146909_());
        ok(source, String.format("Teleported %s to %.2f, %.2f, %.2f", player.m_7755_().getString(), to.f_82479_, to.f_82480_, to.f_82481_));
        return 1;
    }

    private static int give(CommandSourceStack source, String[] args) throws Exception {
        need(args, 1, "/give item [count]");
        ServerPlayer player = source.m_81375_();
        ResourceLocation id = new ResourceLocation(args[0]);
        if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new IllegalArgumentException("Unknown item '" + id + "'");
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        int count = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        ItemStack shown = new ItemStack(item, count);
        for (int left = count; left > 0; ) {
            ItemStack stack = new ItemStack(item, Math.min(left, shown.m_41741_()));
            left -= stack.m_41613_();
            ItemEntity drop = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack);
            drop.m_32060_();
            player.m_9236_().m_7967_(drop);
        }
        ok(source, "Gave " + count + " [" + shown.m_41786_().getString() + "] to " + player.m_7755_().getString());
        return 1;
    }

    private static int kill(CommandSourceStack source, String[] args) throws Exception {
        ServerPlayer player = source.m_81375_();
        // Arguments are ignored, so a target selector still kills the executing player, unlike
        // vanilla /kill.
        player.m_6074_();
        ok(source, "Killed " + player.m_7755_().getString());
        return 1;
    }

    private static int effect(CommandSourceStack source, String[] args) throws Exception {
        // The word after give is vanilla's target and is dropped, so the effect always goes to the
        // executor; seconds are required here though optional in vanilla, and clear is not
        // handled.
        if (args.length > 0 && args[0].equals("give")) args = java.util.Arrays.copyOfRange(args, 2, args.length);
        need(args, 2, "/effect effect seconds [amplifier]");
        ServerPlayer player = source.m_81375_();
        ResourceLocation id = new ResourceLocation(args[0]);
        MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(id);
        if (effect == null) throw new IllegalArgumentException("Unknown effect '" + id + "'");
        int amplifier = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        player.m_7292_(new MobEffectInstance(effect, Integer.parseInt(args[1]) * 20, amplifier));
        ok(source, "Applied effect " + id + " to " + player.m_7755_().getString());
        return 1;
    }

    private static int time(CommandSourceStack source, String[] args) {
        need(args, 2, "/time set value");
        // Only set is handled; vanilla's add and query fail here with the usage message.
        if (!args[0].equals("set")) throw new IllegalArgumentException("Usage: /time set value");
        long value = switch (args[1]) {
            case "day" -> 1000;
            case "noon" -> 6000;
            case "night" -> 13000;
            case "midnight" -> 18000;
            default -> Long.parseLong(args[1]);
        };
        for (ServerLevel level : source.m_81377_().m_129785_()) level.m_8615_(value);
        ok(source, "Set the time to " + value);
        return 1;
    }
}
