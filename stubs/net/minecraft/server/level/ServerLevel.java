// Stand-in for Minecraft's ServerLevel, all levels sharing one game time. tick() runs the scheduled
// leaves ticks, each ending in the mod's @Inject handlers for "tick", as Mixin weaves them.
package net.minecraft.server.level;

import com.quaderia.instantleafdecay.mixin.LeavesBlockMixin;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ServerLevel {
    private static long gameTime;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private LinkedHashSet<BlockPos> scheduled = new LinkedHashSet<>();
    public int drops;

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, new BlockState(new Block(), 0, false));
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * The block and delay are ignored, so every scheduled position runs on the next tick(), unlike
     * Minecraft, which waits the given delay.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduled.add(pos);
    }

    /**
     * isMoving is ignored and nothing is returned, unlike Minecraft, where removeBlock reports
     * whether a block was removed.
     */
    public void removeBlock(BlockPos pos, boolean isMoving) {
        blocks.remove(pos);
    }

    public void tick() throws Exception {
        gameTime++;
        var due = scheduled;
        scheduled = new LinkedHashSet<>();
        for (BlockPos pos : due) {
            BlockState state = getBlockState(pos);
            for (Method handler : LeavesBlockMixin.class.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (state.getBlock() instanceof LeavesBlock && inject != null && inject.method()[0].equals("tick")) {
                    handler.setAccessible(true);
                    handler.invoke(new LeavesBlockMixin(), state, this, pos, null, new CallbackInfo("tick", false));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ServerLevel level = new ServerLevel();
        for (int x = 0; x < 500; x++) {
            BlockPos pos = new BlockPos(x, 64, 0);
            level.blocks.put(pos, new BlockState(new LeavesBlock(), 7, false));
            level.scheduleTick(pos, null, 1);
        }
        while (!level.blocks.isEmpty()) {
            level.tick();
            System.out.println(level.blocks.size() + " leaves left, " + level.drops + " dropped");
        }
    }
}
