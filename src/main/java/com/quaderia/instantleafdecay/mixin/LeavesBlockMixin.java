/*
 * After a leaves block's scheduled tick, removes it with its item drops if it is a non-persistent
 * leaf at distance 7. The removal then spreads breadth-first through adjacent leaves that also
 * qualify. A static counter tied to the level's game time caps removals per game tick, and once
 * the cap is reached the starting position is rescheduled for the next tick.
 */
package com.quaderia.instantleafdecay.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LeavesBlock.class)
public class LeavesBlockMixin {

    private static final int MAX_DECAYS_PER_TICK = 250;
    private static int decaysThisTick = 0;
    private static long lastTickTime = 0;

    @Inject(method = "tick", at = @At("TAIL"))
    private void onScheduledTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // The state is read again because the original tick, which runs before this tail
        // injection, may already have changed or removed the block.
        BlockState updatedState = level.getBlockState(pos);
        if (updatedState.getBlock() instanceof LeavesBlock &&
                updatedState.getValue(LeavesBlock.DISTANCE) == 7 &&
                !updatedState.getValue(LeavesBlock.PERSISTENT)) {

            decay(level, pos);
        }
    }

    private static void decay(ServerLevel level, BlockPos startPos) {
        long currentTick = level.getGameTime();
        // The static counter is shared by every call, so the first call in a new game tick resets
        // it.
        if (currentTick != lastTickTime) {
            lastTickTime = currentTick;
            decaysThisTick = 0;
        }

        if (decaysThisTick >= MAX_DECAYS_PER_TICK) {
            // Rescheduling one tick later lets this leaf retry once the budget resets, instead of
            // being left in place.
            level.scheduleTick(startPos, level.getBlockState(startPos).getBlock(), 1);
            return;
        }

        java.util.Queue<BlockPos> queue = new java.util.ArrayDeque<>();
        java.util.Set<BlockPos> visited = new java.util.HashSet<>();
        queue.add(startPos);
        visited.add(startPos);

        // Stops as soon as the per-tick budget runs out, even with positions still queued.
        while (!queue.isEmpty() && decaysThisTick < MAX_DECAYS_PER_TICK) {
            BlockPos pos = queue.poll();
            BlockState state = level.getBlockState(pos);

            if (state.getBlock() instanceof LeavesBlock &&
                    state.getValue(LeavesBlock.DISTANCE) == 7 &&
                    !state.getValue(LeavesBlock.PERSISTENT)) {

                Block.dropResources(state, level, pos);
                level.removeBlock(pos, false);
                decaysThisTick++;

                for (Direction dir : Direction.values()) {
                    BlockPos neighbor = pos.relative(dir);
                    // Every neighbour is marked visited, leaf or not, so each position is read at
                    // most once per call.
                    if (!visited.contains(neighbor)) {
                        visited.add(neighbor);
                        BlockState neighborState = level.getBlockState(neighbor);
                        // Any leaves block is queued; whether it is distance 7 and non-persistent
                        // is checked only when it is dequeued.
                        if (neighborState.getBlock() instanceof LeavesBlock) {
                            queue.add(neighbor);
                        }
                    }
                }
            }
        }
    }
}
