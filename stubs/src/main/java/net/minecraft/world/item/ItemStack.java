// Stand-in for Minecraft's ItemStack: a count of one item type.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.storage.*;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int by) {
        count += by;
    }

    public void shrink(int by) {
        count -= by;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    /** Writes the item id and count. */
    public void save(ValueOutput output) {
        // This stub writes only id and count, while Minecraft stacks also save their data
        // components.
        output.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
        output.putInt("count", getCount());
    }

    public static ItemStack read(ValueInput input) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(input.getStringOr("id", "minecraft:air")));
        return item == null ? EMPTY : new ItemStack(item, input.getIntOr("count", 0));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
