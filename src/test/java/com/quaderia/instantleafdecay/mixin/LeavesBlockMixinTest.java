/*
 * Checks that two ticks clear a 302-leaf row at 250 leaves per tick, keeping the persistent end
 * and the supported end.
 */
package com.quaderia.instantleafdecay.mixin;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.Test;

public class LeavesBlockMixinTest {

    @Test
    public void cutOffLeavesDecay250ATickAndKeptLeavesStay() throws Exception {
        ServerLevel level = new ServerLevel();
        for (int x = 0; x < 302; x++) {
            BlockPos pos = new BlockPos(x, 64, 0);
            // Only x=0 is persistent and only x=301 has distance 6; every other leaf, at distance
            // 7, is cut off.
            level.blocks.put(pos, new BlockState(new LeavesBlock(), x == 301 ? 6 : 7, x == 0));
            level.scheduleTick(pos, null, 1);
        }
        level.tick();
        // 302 minus the 250 removed on the first tick leaves 52; the second tick removes the other
        // 50, so 300 drop.
        assertEquals(52, level.blocks.size());
        level.tick();
        assertEquals(Set.of(new BlockPos(0, 64, 0), new BlockPos(301, 64, 0)), level.blocks.keySet());
        assertEquals(300, level.drops);
    }
}
