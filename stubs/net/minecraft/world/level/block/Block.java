// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class Block {

    /**
     * Only counts a drop, where Minecraft spawns the block's loot as items.
     */
    public static void dropResources(BlockState state, ServerLevel level, BlockPos pos) {
        level.drops++;
    }
}
