// Stand-in for Minecraft's ItemEntity: a dropped item stack that falls and rests on blocks.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    public void tick() {
        super.tick();
        // This stub expires by tickCount, while Minecraft counts its own age field, which an
        // unlimited lifetime keeps from reaching 6000.
        if (item.isEmpty() || tickCount > 6000) {
            discard();
            return;
        }
        applyGravityAndMove(0.04, 0.98);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        item.save(output.child("Item"));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        item = input.child("Item").map(ItemStack::read).orElse(ItemStack.EMPTY);
    }
}
