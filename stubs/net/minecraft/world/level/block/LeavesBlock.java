// Stand-in for Minecraft's LeavesBlock.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.world.level.block.state.BlockState;

public class LeavesBlock extends Block {
    /**
     * Plain getters here, not Minecraft's block-state properties.
     */
    public static final Function<BlockState, Integer> DISTANCE = BlockState::distance;
    public static final Function<BlockState, Boolean> PERSISTENT = BlockState::persistent;
}
