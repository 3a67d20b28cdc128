package com.galmedor.freeplacement.forge.compat.ie.mixin;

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

/**
 * Pin Immersive Engineering wires to blocks' visible (offset) position.
 * <p>
 * The connection offset reported by a connector is shifted by the stored free-placement offset of
 * its block entity's position. A block with no offset (offset 0) keeps the original connection
 * offset, so only free-placement relocations alter the wire.
 */
@Pseudo
@Mixin(WireUtils.class)
public abstract class WireUtilsMixin {

    /**
     * Shift the computed connection offset by the endpoint's stored offset, if it is a block entity
     * in a level and has a non-zero offset.
     */
    @WrapOperation(method = "getConnectionOffset", at = @At(value = "INVOKE", remap = true,
            target = "Lblusunrize/immersiveengineering/api/wires/IImmersiveConnectable;"
                    + "getConnectionOffset(Lblusunrize/immersiveengineering/api/wires/ConnectionPoint;"
                    + "Lblusunrize/immersiveengineering/api/wires/ConnectionPoint;"
                    + "Lblusunrize/immersiveengineering/api/wires/WireType;)Lnet/minecraft/world/phys/Vec3;"),
            remap = false)
    private static Vec3 freeplacement$atTheConnector(IImmersiveConnectable connector, ConnectionPoint here,
                                                     ConnectionPoint other, WireType type, Operation<Vec3> original) {
        // The original offset is computed first so the connector's own attachment point is kept
        // and the stored offset is only added on top of it.
        Vec3 point = original.call(connector, here, other, type);
        // Connectors that are not block entities, or whose m_58904_() is null, fall through and
        // keep the original point.
        if (connector instanceof BlockEntity blockEntity && blockEntity.m_58904_() != null) {
            short offset = Offsets.get(blockEntity.m_58904_(), blockEntity.m_58899_());
            // A zero offset returns the point unchanged, so blocks never moved by free placement
            // wire exactly as before.
            if (offset != 0) {
                return point.m_82549_(OffsetMath.vec(offset));
            }
        }
        return point;
    }
}
