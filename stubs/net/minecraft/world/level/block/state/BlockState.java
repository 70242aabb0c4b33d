// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block, int distance, boolean persistent) {

    public Block getBlock() {
        return block;
    }

    /**
     * Works on any state, unlike Minecraft, which throws when the block lacks the property.
     */
    public <T> T getValue(Function<BlockState, T> property) {
        return property.apply(this);
    }
}
