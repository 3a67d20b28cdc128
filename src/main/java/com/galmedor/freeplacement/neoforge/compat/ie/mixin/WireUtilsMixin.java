/*
 * Wraps the call inside Immersive Engineering's getConnectionOffset that asks a connector for its
 * wire attachment point. When the connector is a block entity in a level with a nonzero offset,
 * that offset's vector is added to the point. In every other case the original point is returned,
 * so wires attach at the shifted position only for offset connectors.
 */
package com.galmedor.freeplacement.neoforge.compat.ie.mixin;

import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.api.wires.utils.WireUtils;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.OffsetMath;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/** Shifts the wire endpoints of offset connectors by their offset. */
@Pseudo
@Mixin(value = WireUtils.class, remap = false)
public abstract class WireUtilsMixin {

    @WrapOperation(method = "getConnectionOffset",
            at = @At(value = "INVOKE",
                    target = "Lblusunrize/immersiveengineering/api/wires/IImmersiveConnectable;getConnectionOffset(Lblusunrize/immersiveengineering/api/wires/ConnectionPoint;Lblusunrize/immersiveengineering/api/wires/ConnectionPoint;Lblusunrize/immersiveengineering/api/wires/WireType;)Lnet/minecraft/world/phys/Vec3;"))
    private static Vec3 freeplacement$atTheConnector(IImmersiveConnectable connector, ConnectionPoint here,
                                                     ConnectionPoint other, WireType type,
                                                     Operation<Vec3> original) {
        // The original is called first in every case, and the offset is only added on top of its
        // result.
        var point = original.call(connector, here, other, type);
        // Connectors that are not block entities, or have no level yet, have no stored offset to
        // look up, so they keep the original point.
        if (!(connector instanceof BlockEntity blockEntity) || blockEntity.getLevel() == null) return point;
        short offset = Offsets.get(blockEntity.getLevel(), blockEntity.getBlockPos());
        // Vec3.add returns a new vector, so the point from the original call is left as it was.
        return offset == 0 ? point : point.add(OffsetMath.vec(offset));
    }
}
