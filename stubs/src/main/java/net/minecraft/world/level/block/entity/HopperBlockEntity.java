// Stand-in for Minecraft's HopperBlockEntity: five slots filled from item entities in the suck box above.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;

public class HopperBlockEntity extends BlockEntity implements Hopper, Container {
    /** The item handler above as the loader offers it. */
    public static BiFunction<Level, BlockPos, Container> loaderSourceAbove = (level, pos) -> null;
    private final ItemStack[] items = new ItemStack[5];
    private int cooldown;

    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HOPPER, pos, state);
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public double getLevelX() {
        return worldPosition.getX() + 0.5;
    }

    @Override
    public double getLevelY() {
        return worldPosition.getY() + 0.5;
    }

    @Override
    public double getLevelZ() {
        return worldPosition.getZ() + 0.5;
    }

    /**
     * This tick only pulls; nothing is pushed out, and power never locks it, unlike the game's
     * hopper.
     */
    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        if (--hopper.cooldown > 0) return;
        // Restarts every 8 ticks whether or not anything moved; the game sets the wait only after
        // a transfer.
        hopper.cooldown = 8;
        Container above = loaderSourceAbove.apply(level, pos);
        if (above != null && hopper.takeOne(above)) return;
        // Item entities are taken even under a full solid block; the game looks for none then.
        for (ItemEntity item : getItemsAtAndAbove(level, hopper)) {
            if (hopper.addItem(item)) break;
        }
    }

    public static List<ItemEntity> getItemsAtAndAbove(Level level, Hopper hopper) {
        return level.getEntitiesOfClass(ItemEntity.class, hopper.getSuckAabb()
                .move(hopper.getLevelX() - 0.5, hopper.getLevelY() - 0.5, hopper.getLevelZ() - 0.5), Entity::isAlive);
    }

    public static void entityInside(Level level, BlockPos pos, BlockState state, Entity entity, HopperBlockEntity hopper) {
        if (entity instanceof ItemEntity item && !item.getItem().isEmpty()
                && entity.getBoundingBox().move(-pos.getX(), -pos.getY(), -pos.getZ()).intersects(hopper.getSuckAabb())) {
            hopper.addItem(item);
        }
    }

    private boolean takeOne(Container from) {
        for (int i = 0; i < from.getContainerSize(); i++) {
            ItemStack stack = from.getItem(i);
            for (int j = 0; j < items.length && !stack.isEmpty(); j++) {
                if (items[j].isEmpty() || items[j].getItem() == stack.getItem() && items[j].getCount() < items[j].getMaxStackSize()) {
                    ItemStack one = from.removeItem(i, 1);
                    if (items[j].isEmpty()) items[j] = one; else items[j].grow(1);
                    setChanged();
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes what fits of the item entity's stack; true if anything was taken. */
    private boolean addItem(ItemEntity entity) {
        ItemStack stack = entity.getItem();
        int before = stack.getCount();
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            } else if (items[i].getItem() == stack.getItem()) {
                int moved = Math.min(stack.getCount(), items[i].getMaxStackSize() - items[i].getCount());
                items[i].grow(moved);
                stack.shrink(moved);
            }
        }
        if (stack.isEmpty()) entity.discard();
        if (stack.getCount() == before) return false;
        setChanged();
        return true;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        for (int i = 0; i < items.length; i++) items[i].save(output.child("slot" + i));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        for (int i = 0; i < items.length; i++) items[i] = input.child("slot" + i).map(ItemStack::read).orElse(ItemStack.EMPTY);
    }
}
