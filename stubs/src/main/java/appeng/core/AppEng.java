// Stand-in for AE2's mod class (appeng.core): registers its cable block under the "ae2" namespace.
package appeng.core;

import appeng.block.networking.CableBusBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.common.Mod;

import static net.minecraft.world.level.block.state.BlockBehaviour.Properties.of;

@Mod("ae2")
public class AppEng {
    public static final CableBusBlock CABLE_BUS =
            Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("ae2", "cable"), new CableBusBlock(of()));
    public static final BlockEntityType<CableBusBlock.Entity> CABLE_BUS_ENTITY = new BlockEntityType<>(CableBusBlock.Entity::new, CABLE_BUS);
}
