// Stand-in for Minecraft's LivingEntity: an entity with health, hands, attributes, gravity and climbing.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private Optional<BlockPos> lastClimbablePos = Optional.empty();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        blocksBuilding = true;
        health = getMaxHealth();
    }

    /**
     * Always the attribute's default here; Minecraft reads the entity's attribute map, modifiers
     * included.
     */
    public double getAttributeValue(Attribute attribute) {
        return attribute.getDefaultValue();
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
    }

    public float getAbsorptionAmount() {
        return 0;
    }

    public int getArmorValue() {
        return 0;
    }

    public boolean showVehicleHealth() {
        return true;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    /** Whether the entity is in a climbable block (ladder, vine); remembers where. */
    public boolean onClimbable() {
        if (isSpectator()) return false;
        BlockPos pos = blockPosition();
        if (level().getBlockState(pos).is(BlockTags.CLIMBABLE)) {
            lastClimbablePos = Optional.of(pos);
            return true;
        }
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Air stops at -20 with no drowning damage here; Minecraft deals drowning damage at -20
        // and resets air to 0.
        setAirSupply(isEyeInFluid(FluidTags.WATER) ? Math.max(-20, getAirSupply() - 1) : Math.min(getMaxAirSupply(), getAirSupply() + 4));
        Vec3 motion = getDeltaMovement();
        if (onClimbable()) {
            setDeltaMovement(motion.x, horizontalCollision ? 0.2 : Math.max(motion.y, -0.15), motion.z);
        }
        applyGravityAndMove(0.08, 0.91);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
    }
}
