/*
 * Registers the operator-only /freeplacement command tree and implements each subcommand as a
 * static handler that reads its Brigadier arguments, acts on the source's ServerLevel, and replies
 * through sendSuccess or sendFailure. Several handlers return a number that carries data rather
 * than just success: selftest returns its failure count, sweep its problem count, get the stored
 * offset, light the sky level and lightcheck the stale count. Offsets travel as shorts built by
 * OffsetMath.pack from three components in 0..15. Commands that need a player act through the
 * source's own player, or through the platform fake player when the source has none. place
 * brackets the block placement with Offsets.beginPending and endPending, and click ends any
 * PlacementModes override in a finally block.
 */
package com.galmedor.freeplacement;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.placement.PlacementLogic;
import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;
import com.galmedor.freeplacement.placement.ServerRules;
import com.galmedor.freeplacement.platform.Services;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/**
 * /freeplacement — operator-only placement diagnostics and server placement controls.
 */
public final class FreePlacementCommand {

    /** While set, every entity but players skips its tick (EntityFreezeMixin). */
    public static volatile boolean entitiesFrozen;

    /**
     * Only static members are used, so construction is blocked.
     */
    private FreePlacementCommand() {
    }

    /**
     * Builds the whole tree in one register call; buildContext is needed by the block-state and
     * item arguments to resolve registry entries.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext) {
        // The permission check on the root literal covers every subcommand. Brigadier range-checks
        // numeric arguments before any handler runs: permission level 0..4, lightcheck radius
        // 0..32, and offset components 0..15. place has three endings: with no offset it places at
        // offset 0, with x y z it packs them, and a trailing force skips the fit check.
        dispatcher.register(Commands.literal("freeplacement")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("server")
                        .executes(FreePlacementCommand::serverStatus)
                        .then(Commands.literal("placement")
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> serverChange(ctx, BoolArgumentType.getBool(ctx, "enabled"), null))))
                        .then(Commands.literal("permission")
                                .then(Commands.argument("level", IntegerArgumentType.integer(0, 4))
                                        .executes(ctx -> serverChange(ctx, null, IntegerArgumentType.getInteger(ctx, "level"))))))
                .then(Commands.literal("fakeplayer")
                        .then(Commands.literal("mode")
                                .then(Commands.argument("mode", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                                new String[]{"half", "quarter", "grid", "reset"}, builder))
                                        .executes(FreePlacementCommand::fakePlayerMode))))
                .then(Commands.literal("savetemplate")
                        .then(Commands.argument("id", IdentifierArgument.id())
                                .executes(FreePlacementCommand::saveTemplate)))
                .then(Commands.literal("selftest")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(FreePlacementCommand::selftest)))
                .then(Commands.literal("sweep")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(FreePlacementCommand::sweep)))
                .then(Commands.literal("get")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(FreePlacementCommand::get)))
                .then(Commands.literal("lightcheck")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.argument("radius", IntegerArgumentType.integer(0, 32))
                                        .executes(ctx -> lightCheck(ctx, false))
                                        .then(Commands.literal("relight")
                                                .executes(ctx -> lightCheck(ctx, true))))))
                .then(Commands.literal("light")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(FreePlacementCommand::light)))
                .then(Commands.literal("offset")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.argument("x", IntegerArgumentType.integer(0, 15))
                                        .then(Commands.argument("y", IntegerArgumentType.integer(0, 15))
                                                .then(Commands.argument("z", IntegerArgumentType.integer(0, 15))
                                                        .executes(FreePlacementCommand::offset))))))
                .then(Commands.literal("break")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(FreePlacementCommand::breakBlock)))
                .then(Commands.literal("fits")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(FreePlacementCommand::fits)))
                .then(Commands.literal("place")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.argument("block", BlockStateArgument.block(buildContext))
                                        .executes(ctx -> place(ctx, (short) 0, false))
                                        .then(Commands.argument("x", IntegerArgumentType.integer(0, 15))
                                                .then(Commands.argument("y", IntegerArgumentType.integer(0, 15))
                                                        .then(Commands.argument("z", IntegerArgumentType.integer(0, 15))
                                                                .executes(ctx -> place(ctx, packed(ctx), false))
                                                                .then(Commands.literal("force")
                                                                        .executes(ctx -> place(ctx, packed(ctx), true)))))))))
                .then(Commands.literal("click")
                        .then(Commands.argument("at", Vec3Argument.vec3(false))
                                .then(Commands.argument("face", StringArgumentType.word()).suggests(FACES)
                                        .then(Commands.argument("item", ItemArgument.item(buildContext))
                                                .executes(ctx -> click(ctx, null))
                                                .then(Commands.argument("mode", StringArgumentType.word()).suggests(MODES)
                                                        .executes(ctx -> click(ctx, StringArgumentType.getString(ctx, "mode")))))))));
    }

    /**
     * Suggests the serialized direction names; because a word argument accepts any text, click
     * still validates the typed word through Direction.byName.
     */
    private static final SuggestionProvider<CommandSourceStack> FACES = (ctx, builder) -> SharedSuggestionProvider.suggest(
            Arrays.stream(Direction.values()).map(Direction::getSerializedName), builder);

    /**
     * Suggests every PlacementMode name in lower case, plus the extra word player, which click
     * treats as a request to use the actor's own mode.
     */
    private static final SuggestionProvider<CommandSourceStack> MODES = (ctx, builder) -> SharedSuggestionProvider.suggest(
            Stream.concat(Arrays.stream(PlacementMode.values()).map(m -> m.name().toLowerCase(Locale.ROOT)),
                    Stream.of("player")), builder);

    /**
     * /freeplacement savetemplate &lt;id&gt; — saves the template loaded under {@code id}, then drops it from the
     * template manager.
     */
    private static int saveTemplate(CommandContext<CommandSourceStack> ctx) {
        Identifier id = IdentifierArgument.getId(ctx, "id");
        StructureTemplateManager manager = ctx.getSource().getLevel().getStructureTemplateManager();
        // When save returns false the command fails and the template stays in the manager; remove
        // runs only after a successful save.
        if (!manager.save(id)) {
            ctx.getSource().sendFailure(Component.literal("No template " + id + " to save"));
            return 0;
        }
        manager.remove(id);
        ctx.getSource().sendSuccess(() -> Component.literal("saved template " + id), false);
        return 1;
    }

    private static int serverStatus(CommandContext<CommandSourceStack> ctx) {
        // A permission level of 0 reads as everyone, and any higher level, for example 2, reads as
        // op level 2 and up. The string is built first so the supplier passed to sendSuccess
        // returns a fixed message.
        String text = "Off-grid placement is " + (ServerRules.enabled() ? "on" : "off") + " on this server"
                + (ServerRules.permissionLevel() > 0
                ? " (op level " + ServerRules.permissionLevel() + " and up)" : " (everyone)");
        ctx.getSource().sendSuccess(() -> Component.literal(text), false);
        return 1;
    }

    private static int serverChange(CommandContext<CommandSourceStack> ctx, @Nullable Boolean enabled,
                                    @Nullable Integer level) {
        // Each branch of the tree passes exactly one of enabled or level and null for the other;
        // the resulting state is then read back and echoed by serverStatus.
        ServerRules.change(ctx.getSource().getServer(), enabled, level);
        return serverStatus(ctx);
    }

    /**
     * Call this only from branches that declare x, y and z; elsewhere getInteger throws because
     * the argument is absent.
     */
    private static short packed(CommandContext<CommandSourceStack> ctx) {
        return OffsetMath.pack(IntegerArgumentType.getInteger(ctx, "x"),
                IntegerArgumentType.getInteger(ctx, "y"),
                IntegerArgumentType.getInteger(ctx, "z"));
    }

    /**
     * Places {@code block} at {@code pos} with {@code offset}. Unless forced, refuses when the offset block would
     * overlap another block. Neighbours are updated after a successful placement.
     */
    private static int place(CommandContext<CommandSourceStack> ctx, short offset, boolean force)
            throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().getLevel();
        // getLoadedBlockPos makes the command fail when pos is outside the world or in a chunk
        // that is not loaded.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        BlockState state = BlockStateArgument.getBlock(ctx, "block").getState();
        // With force the fit check is skipped entirely, so overlapping placements go through;
        // without it a refusal leaves the world unchanged.
        if (!force && !PlacementLogic.fitsAt(level, pos, state, offset)) {
            ctx.getSource().sendFailure(Component.literal("Does not fit at " + pos.toShortString() + " "
                    + OffsetMath.describe(offset) + " (it would cut into another block; add 'force' to place it anyway)"));
            return 0;
        }
        // The requested offset is registered as pending for pos before the block is placed, and
        // endPending sits in finally so it also runs when place throws.
        Offsets.beginPending(pos, offset);
        boolean changed;
        try {
            // Places with only Block.UPDATE_CLIENTS, so neighbour updates are left to the explicit
            // calls after the success check; changed is false when place reports no change.
            changed = BlockStateArgument.getBlock(ctx, "block").place(level, pos, Block.UPDATE_CLIENTS);
        } finally {
            Offsets.endPending();
        }
        // If the stored offset differs after placement (for example 0 is stored but a nonzero
        // offset was requested) and a block now stands at pos, the offset is written directly. The
        // command then counts as a change even if place reported none. An air cell is left alone.
        if (Offsets.get(level, pos) != offset && !level.getBlockState(pos).isAir()) {
            // Make sure the placed block ends up with the requested offset.
            Offsets.set(level.getChunkAt(pos), pos, offset);
            changed = true;
        }
        // Reached only when place reported no change and either the stored offset already matched
        // or the cell is air.
        if (!changed) {
            ctx.getSource().sendFailure(Component.literal("Could not place at " + pos.toShortString()));
            return 0;
        }
        // Neighbours are notified about whatever block is now at pos, read back from the level
        // rather than taken from state.
        level.updateNeighborsAt(pos, level.getBlockState(pos).getBlock());
        PlacementLogic.updateAround(level, pos);
        String text = "placed " + BuiltInRegistries.BLOCK.getKey(state.getBlock())
                + " at " + pos.toShortString() + " " + OffsetMath.describe(offset);
        // Passing true lets this feedback be broadcast to other operators, as the offset and break
        // commands also do.
        ctx.getSource().sendSuccess(() -> Component.literal(text), true);
        return 1;
    }

    /**
     * /freeplacement fakeplayer mode &lt;mode&gt; — sets (or resets) the placement mode of the platform's fake
     * player.
     */
    private static int fakePlayerMode(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "mode");
        ServerPlayer fake = Services.PLATFORM.fakePlayer(ctx.getSource().getLevel());
        // reset forgets the fake player's stored mode. Any other word must match a PlacementMode
        // name case-insensitively, so quarter becomes QUARTER; otherwise valueOf throws and the
        // command fails without changing anything.
        if ("reset".equals(name)) {
            PlacementModes.forgetServer(fake);
        } else {
            try {
                PlacementModes.setServer(fake, PlacementMode.valueOf(name.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                ctx.getSource().sendFailure(Component.literal("Unknown mode; use half, quarter, grid or reset"));
                return 0;
            }
        }
        // Reports PlacementModes.of(fake), so after a reset it shows whatever mode that lookup now
        // yields rather than the word that was typed.
        ctx.getSource().sendSuccess(() -> Component.literal("Fake player mode: "
                + PlacementModes.of(fake).name().toLowerCase(Locale.ROOT)), false);
        return 1;
    }

    /**
     * /freeplacement click &lt;at&gt; &lt;face&gt; &lt;item&gt; [&lt;mode&gt;] — uses {@code item} on the block
     * face at {@code at}. A player running it is the actor; without a player the fake player is used, positioned
     * in front of the clicked face. The item is put in the actor's main hand for the click and the previous item
     * restored afterwards.
     */
    private static int click(CommandContext<CommandSourceStack> ctx, @Nullable String modeName)
            throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.getLevel();
        Vec3 at = Vec3Argument.getVec3(ctx, "at");
        // byName returns null for any word that is not a direction name, and the next check turns
        // that into a failure.
        Direction face = Direction.byName(StringArgumentType.getString(ctx, "face"));
        if (face == null) {
            source.sendFailure(Component.literal("Unknown face; use up, down, north, south, east or west"));
            return 0;
        }
        // "player" uses the actor's own mode; a named mode is used as given; with no mode word a running player's
        // mode is used, otherwise HALF.
        ServerPlayer player = source.getPlayer();
        // mode starts as HALF; setting it to null marks the player word, and it is resolved from
        // the actor once the actor has been chosen.
        PlacementMode mode = PlacementMode.HALF;
        boolean ownMode = "player".equals(modeName);
        if (ownMode) {
            mode = null;
        } else if (modeName != null) {
            try {
                mode = PlacementMode.valueOf(modeName.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                source.sendFailure(Component.literal("Unknown mode; use half, quarter or grid"));
                return 0;
            }
        } else if (player != null) {
            mode = PlacementModes.of(player);
        }
        // The face's unit vector as doubles, used both to aim the ray and to position the fake
        // player.
        Vec3 normal = Vec3.atLowerCornerOf(face.getUnitVec3i());
        // Traces a half-block segment through at along the face normal, from 0.25 outside to 0.25
        // inside; for example, at y 64.0 with face up it runs from y 64.25 to 63.75. It hits
        // outline shapes and ignores fluids, and the click uses the hit result, not at.
        BlockHitResult hit = level.clip(new ClipContext(at.add(normal.scale(0.25)), at.subtract(normal.scale(0.25)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (hit.getType() == HitResult.Type.MISS) {
            source.sendFailure(Component.literal("Nothing to click at " + at));
            return 0;
        }
        // A one-item stack of the chosen item; its registry id is read before the click, because
        // using the stack may empty it and an empty stack reports air.
        ItemStack stack = ItemArgument.getItem(ctx, "item").createItemStack(1);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        ServerPlayer actor = source.getPlayer();
        // With no player behind the source, the fake player is moved so its eye sits 1.5 blocks
        // out from at along the normal; the feet y is the eye y minus the eye height. For a side
        // face it turns back toward the block, so face north gives the yaw of south. Pitch 90
        // looks down onto an up face and -90 looks up at a down face.
        if (actor == null) {
            actor = Services.PLATFORM.fakePlayer(level);
            Vec3 eye = at.add(normal.scale(1.5));
            actor.snapTo(eye.x, eye.y - actor.getEyeHeight(),
                    eye.z, face.getAxis().isHorizontal() ? face.getOpposite().toYRot() : 0, face == Direction.UP ? 90 : face == Direction.DOWN ? -90 : 0);
        }
        // Swap the item into the main hand for the click; a chosen mode overrides the placement mode meanwhile.
        ItemStack held = actor.getMainHandItem();
        // The click uses this same stack object, and it is no longer in the hand once the previous
        // item is put back in finally.
        actor.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // A chosen mode becomes a temporary override for the click. For the player word, mode is
        // filled from the actor only so the report can name it, and no override is begun.
        if (mode != null) {
            PlacementModes.beginOverride(mode);
        } else {
            mode = PlacementModes.of(actor);
        }
        InteractionResult result;
        try {
            // consumesAction on this result decides between the success and failure replies below.
            result = actor.gameMode.useItemOn(actor, level, stack, InteractionHand.MAIN_HAND, hit);
        } catch (RuntimeException e) {
            Constants.LOG.error("/freeplacement click failed", e);
            source.sendFailure(Component.literal("click threw " + e));
            return 0;
        } finally {
            actor.setItemInHand(InteractionHand.MAIN_HAND, held);
            // endOverride runs here whether or not beginOverride was called above.
            PlacementModes.endOverride();
        }
        // mode is non-null here: it came from the argument, from the running player, from the HALF
        // default, or was filled from the actor in the player branch.
        String text = "click " + itemId + " on " + hit.getBlockPos().toShortString() + " "
                + hit.getDirection().getSerializedName() + " (" + mode.name().toLowerCase(Locale.ROOT)
                + "): " + (result.consumesAction() ? "done" : "nothing happened (" + result + ")");
        if (result.consumesAction()) {
            source.sendSuccess(() -> Component.literal(text), false);
            return 1;
        }
        source.sendFailure(Component.literal(text));
        return 0;
    }

    /**
     * /freeplacement selftest &lt;pos&gt; — runs the self-test at {@code pos}, prints its summary and the path of
     * the full report, and returns the number of failures.
     */
    private static int selftest(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // The self-test's failure count becomes the command result, and -1 marks a run whose
        // report could not be written.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        try {
            SelfTest.Result result = SelfTest.run(ctx.getSource().getLevel(), pos);
            // Each summary line is sent as its own chat message, and the report's absolute path
            // follows.
            for (String line : result.summary()) {
                ctx.getSource().sendSuccess(() -> Component.literal(line), false);
            }
            ctx.getSource().sendSuccess(() -> Component.literal(
                    "Full report: " + result.report().toAbsolutePath()), false);
            return result.failures();
        } catch (IOException e) {
            ctx.getSource().sendFailure(Component.literal("Self-test ran but could not write its report: " + e.getMessage()));
            return -1;
        }
    }

    /**
     * /freeplacement break &lt;pos&gt; — breaks the block at {@code pos} through the game mode of the running
     * player, or of the fake player when there is none.
     */
    private static int breakBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        ServerPlayer actor = ctx.getSource().getPlayer() != null
                ? ctx.getSource().getPlayer() : Services.PLATFORM.fakePlayer(level);
        // The air check short-circuits first, so destroyBlock is never called on an empty cell; a
        // false from destroyBlock produces the same failure.
        if (level.getBlockState(pos).isAir() || !actor.gameMode.destroyBlock(pos)) {
            ctx.getSource().sendFailure(Component.literal("Could not break the block at " + pos.toShortString()));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Component.literal("broke the block at " + pos.toShortString()), true);
        return 1;
    }

    /**
     * /freeplacement fits &lt;pos&gt; — reports whether the block at {@code pos} fits there or overlaps another
     * block.
     */
    private static int fits(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        // Checks the block already at pos with the three-argument fitsAt, which takes no offset,
        // whereas place passes its requested offset.
        if (PlacementLogic.fitsAt(level, pos, level.getBlockState(pos))) {
            ctx.getSource().sendSuccess(() -> Component.literal("fits: " + pos.toShortString()), false);
            return 1;
        }
        ctx.getSource().sendFailure(Component.literal("overlaps: " + pos.toShortString()));
        return 0;
    }

    /**
     * /freeplacement sweep &lt;pos&gt; — runs the placement sweep around {@code pos}, prints its summary and the
     * path of the full report, and returns the number of problems.
     */
    private static int sweep(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Follows the same flow as selftest, with the sweep's problem count as the result and -1
        // when the report cannot be written.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        try {
            PlacementSweep.Result result = PlacementSweep.run(ctx.getSource().getLevel(), pos);
            for (String line : result.summary()) {
                ctx.getSource().sendSuccess(() -> Component.literal(line), false);
            }
            ctx.getSource().sendSuccess(() -> Component.literal(
                    "Full report: " + result.report().toAbsolutePath()), false);
            return result.problems();
        } catch (IOException e) {
            ctx.getSource().sendFailure(Component.literal("Sweep ran but could not write its report: " + e.getMessage()));
            return -1;
        }
    }

    /** /freeplacement get &lt;pos&gt; — the stored offset, noting whether the position is in water. */
    private static int get(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        // The packed offset short becomes the command result, widened to int, so offset 0 gives
        // result 0.
        short offset = Offsets.get(level, pos);
        String text = "offset " + pos.toShortString() + " = " + OffsetMath.describe(offset)
                + (Offsets.hasWater(level, pos.getX(), pos.getY(), pos.getZ()) ? " (in water)" : "");
        ctx.getSource().sendSuccess(() -> Component.literal(text), false);
        return offset;
    }

    /**
     * /freeplacement lightcheck &lt;pos&gt; &lt;radius&gt; [relight] — reports the light check around
     * {@code pos}; with {@code relight}, relights every loaded chunk within {@code radius} chunks instead.
     */
    private static int lightCheck(CommandContext<CommandSourceStack> ctx, boolean relight) throws CommandSyntaxException {
        if (relight) {
            // The relight branch uses getBlockPos rather than getLoadedBlockPos, so an unloaded
            // centre is accepted and only loaded chunks are touched.
            BlockPos centre = BlockPosArgument.getBlockPos(ctx, "pos");
            int radius = IntegerArgumentType.getInteger(ctx, "radius");
            ServerLevel level = ctx.getSource().getLevel();
            // Block coordinates shift right by 4 to give chunk coordinates, flooring for
            // negatives, so -1 maps to chunk -1. For centre x 100 and radius 2 this walks chunk x
            // 4..8, so (2*radius+1) squared chunks are probed, 25 in this case.
            for (int x = (centre.getX() >> 4) - radius; x <= (centre.getX() >> 4) + radius; x++) {
                for (int z = (centre.getZ() >> 4) - radius; z <= (centre.getZ() >> 4) + radius; z++) {
                    // getChunkNow returns null for chunks that are not currently loaded; those are
                    // skipped rather than loaded.
                    LevelChunk chunk = level.getChunkSource().getChunkNow(x, z);
                    if (chunk != null) {
                        Offsets.relightAll(chunk);
                    }
                }
            }
            ctx.getSource().sendSuccess(() -> Component.literal("relight queued"), false);
            return 1;
        }
        // The check path also accepts an unloaded centre. The stale count becomes the result, and
        // examples are appended only when there are any.
        LightCheck.Result result = LightCheck.run(ctx.getSource().getLevel(),
                BlockPosArgument.getBlockPos(ctx, "pos"), IntegerArgumentType.getInteger(ctx, "radius"));
        String text = "lightcheck: " + result.offsetBlocks() + " offset blocks, " + result.cellsChecked()
                + " cells, " + result.stale() + " stale"
                + (result.examples().isEmpty() ? "" : " | " + String.join(" | ", result.examples()))
                + " || portals " + result.portals().size() + ": " + String.join(", ", result.portals());
        ctx.getSource().sendSuccess(() -> Component.literal(text), false);
        return result.stale();
    }

    /** /freeplacement light &lt;pos&gt; — sky and block light at {@code pos}. */
    private static int light(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        // getBrightness gives light levels 0..15 for each layer, and the sky value becomes the
        // command result.
        int sky = level.getBrightness(LightLayer.SKY, pos);
        int block = level.getBrightness(LightLayer.BLOCK, pos);
        String text = "light " + pos.toShortString() + " sky=" + sky + " block=" + block;
        ctx.getSource().sendSuccess(() -> Component.literal(text), false);
        return sky;
    }

    /** /freeplacement offset &lt;pos&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt; — sets the stored offset of the block at {@code pos}. */
    private static int offset(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().getLevel();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        // An air cell is refused, so offsets are set only where a block exists; unlike place,
        // there is no fit check and no neighbour update here.
        if (level.getBlockState(pos).isAir()) {
            ctx.getSource().sendFailure(Component.literal("No block at " + pos.toShortString()));
            return 0;
        }
        // Each component is already limited to 0..15 by its argument type before packing.
        short offset = OffsetMath.pack(IntegerArgumentType.getInteger(ctx, "x"),
                IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z"));
        Offsets.set(level.getChunkAt(pos), pos, offset);
        String text = "set offset " + pos.toShortString() + " = " + OffsetMath.describe(offset);
        ctx.getSource().sendSuccess(() -> Component.literal(text), true);
        return 1;
    }
}
