// Stand-in for Minecraft's EntityType: a kind of entity, its size, its id, and how to make one.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.*;

public final class EntityType<T extends Entity> {
    private static final Map<Identifier, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", FallingBlockEntity::new, 0.98F, 0.98F);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5F, 1.975F);
    public static final EntityType<EndCrystal> END_CRYSTAL = register("end_crystal", EndCrystal::new, 2.0F, 2.0F);
    public static final EntityType<Cushion> CUSHION = register("cushion", Cushion::new, 0.875F, 0.25F);
    public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", ItemFrame::new, 0.5F, 0.5F);
    public static final EntityType<LeashFenceKnotEntity> LEASH_KNOT = register("leash_knot", LeashFenceKnotEntity::new, 0.375F, 0.5F);
    public static final EntityType<AbstractMinecart> MINECART = register("minecart", AbstractMinecart::new, 0.98F, 0.7F);
    public static final EntityType<Bee> BEE = register("bee", Bee::new, 0.7F, 0.6F);

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, new EntityDimensions(width, height));
        BY_ID.put(Identifier.withDefaultNamespace(id), type);
        return type;
    }

    public static Identifier getKey(EntityType<?> type) {
        return BY_ID.entrySet().stream().filter(e -> e.getValue() == type).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public static Optional<EntityType<?>> byString(String id) {
        Identifier key = Identifier.tryParse(id);
        return Optional.ofNullable(key == null ? null : BY_ID.get(key));
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    /**
     * Feature flags are not checked here; Minecraft returns null for a type not enabled in the
     * level.
     */
    public T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    /** Makes an entity standing at the bottom centre of pos, lifted onto the floor's top when adjustY is set. */
    public T create(ServerLevel level, PostSpawnProcessor<T> processor, BlockPos pos, EntitySpawnReason reason,
            boolean alignToBlock, boolean adjustY) {
        T entity = create(level, reason);
        if (entity == null) return null;
        double x = alignToBlock ? pos.getX() + 0.5 : pos.getX();
        double z = alignToBlock ? pos.getZ() + 0.5 : pos.getZ();
        double y = pos.getY();
        if (adjustY) {
            VoxelShape floor = level.getBlockState(pos).getCollisionShape(level, pos, CollisionContext.empty());
            y += floor.isEmpty() ? 0 : floor.max(net.minecraft.core.Direction.Axis.Y);
        }
        entity.snapTo(x, y, z, level.getRandom().nextFloat() * 360.0F, 0);
        if (processor != null) processor.process(entity);
        return entity;
    }
}
