package com.galmedor.freeplacement.mixin.client;

import com.galmedor.freeplacement.client.ClientPlacement;
import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The in-world hint: a client-only line above the hotbar naming the local player's placement mode and the hint keys.
 * It stays fully visible for a while after being shown, then fades out. The selected item's name and the overlay
 * message are lifted above it while it is shown.
 */
@Mixin(Hud.class)
public abstract class HudMixin {

    /* How long the hint stays fully visible, then how long it takes to fade out. */
    @Unique
    private static final long FREEPLACEMENT$STAY_MS = 50L * 100;
    /**
     * That is 5000 ms fully visible and then a 1000 ms fade.
     */
    @Unique
    private static final long FREEPLACEMENT$FADE_MS = 50L * 20;

    /* Scale the hint line is drawn at. */
    @Unique
    private static final float FREEPLACEMENT$SCALE = 0.75F;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void freeplacement$hintLine(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!freeplacement$hintShown(minecraft)) {
            return;
        }
        PlacementMode mode = PlacementModes.clientMode;
        Component line = Component.translatable("freeplacement.hud",
                Component.translatable(mode.translationKey()),
                freeplacement$key(ClientPlacement.CYCLE_MODE),
                Component.translatable(ClientPlacement.showPreview
                        ? "freeplacement.preview.on"
                        : "freeplacement.preview.off"),
                freeplacement$key(ClientPlacement.TOGGLE_PREVIEW),
                freeplacement$key(ClientPlacement.TOGGLE_HINTS));

        Font font = minecraft.font;
        int width = font.width(line);
        graphics.pose().pushMatrix();
        // The line is centred using its scaled width. For example, guiWidth 320 and width 200 give
        // (320 - 150) / 2 = 85.
        graphics.pose().translate((graphics.guiWidth() - width * FREEPLACEMENT$SCALE) / 2.0F, freeplacement$hintY(minecraft, graphics.guiHeight()));
        graphics.pose().scale(FREEPLACEMENT$SCALE, FREEPLACEMENT$SCALE);
        // Width is given in unscaled units because the pose scale is already applied.
        graphics.textWithBackdrop(font, line, 0, 0, width, ARGB.white(freeplacement$alpha()));
        graphics.pose().popMatrix();
    }

    /* Lifts the selected item's name above the hint line while the hint is shown. */
    @ModifyArg(method = "extractSelectedItemName*", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;textWithBackdrop(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;IIII)V"), index = 3)
    private int freeplacement$itemNameAboveHint(int y) {
        Minecraft minecraft = Minecraft.getInstance();
        // Math.min means the name is only ever lifted and never pushed lower.
        return freeplacement$hintShown(minecraft) ? Math.min(y, freeplacement$itemNameY(minecraft)) : y;
    }

    /* Lifts the overlay message one line above the lifted item name while the hint is shown. */
    @ModifyArg(method = "extractOverlayMessage", at = @At(value = "INVOKE", target = "Lorg/joml/Matrix3x2fStack;translate(FF)Lorg/joml/Matrix3x2f;"), index = 1)
    private float freeplacement$messageAboveHint(float y) {
        Minecraft minecraft = Minecraft.getInstance();
        // Subtracting a line height places the message one text line above the lifted item name.
        return freeplacement$hintShown(minecraft) ? Math.min(y, freeplacement$itemNameY(minecraft) - minecraft.font.lineHeight) : y;
    }

    @Unique
    private static boolean freeplacement$hintShown(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        // The hint counts as gone once alpha drops to 8 or below. The item name and the overlay
        // message then stop being lifted at that same moment.
        return ClientPlacement.showHints
                && PlacementModes.clientAllowed
                && freeplacement$alpha() > 8
                && player != null
                && !player.isSpectator()
                && minecraft.gameMode != null
                && !minecraft.gui.hud.isHidden();
    }

    /* 255 while the hint stays, then linear down to 0 over the fade; 0 before it was shown and after the fade. */
    @Unique
    private static int freeplacement$alpha() {
        // If the shown-at time lies in the future, elapsed is negative and the alpha is 0.
        long elapsed = Util.getMillis() - ClientPlacement.hintsShownAt;
        if (elapsed < 0 || elapsed >= FREEPLACEMENT$STAY_MS + FREEPLACEMENT$FADE_MS) {
            return 0;
        }
        // Multiplication happens before division in long arithmetic. For example, at elapsed 5500:
        // 255 * (6000 - 5500) / 1000 = 127.
        return elapsed < FREEPLACEMENT$STAY_MS
                ? 255
                : (int) (255 * (FREEPLACEMENT$STAY_MS + FREEPLACEMENT$FADE_MS - elapsed) / FREEPLACEMENT$FADE_MS);
    }

    @Unique
    private static Component freeplacement$key(KeyMapping key) {
        return Component.literal("[").append(key.getTranslatedKeyMessage()).append("]");
    }

    /* Places the hint above the status bars: health, absorption and armor on the left; mount health and air on the right. */
    @Unique
    private static int freeplacement$hintY(Minecraft minecraft, int guiHeight) {
        // 29 above the bottom is the default. It is used as is when the player cannot be hurt and
        // no status bars are drawn.
        int top = guiHeight - 29;
        LocalPlayer player = minecraft.player;
        // gameMode is dereferenced without a check. This is only reached after hintShown has
        // confirmed it is non-null.
        if (player != null && minecraft.gameMode.canHurtPlayer()) {
            float maxHealth = (float) player.getAttributeValue(Attributes.MAX_HEALTH);
            // For example, max health 20 plus absorption 4 gives 24 / 2 / 10 = 1.2, which rounds
            // up to 2 rows.
            int healthRows = Mth.ceil((Math.max(maxHealth, player.getHealth()) + Mth.ceil(player.getAbsorptionAmount())) / 2.0F / 10.0F);
            // The row step shrinks as rows are added but never goes below 3. For 2 rows with
            // armor: 39 + 10 + 10 + 10 = 69.
            int left = 39 + (healthRows - 1) * Math.max(10 - (healthRows - 2), 3)
                    + 10
                    + (player.getArmorValue() > 0 ? 10 : 0);
            int right = 39;
            if (player.getVehicle() instanceof LivingEntity mount
                    && mount.showVehicleHealth()) {
                // Mount hearts are capped at 30. For example, max health 53 gives 26 hearts, which
                // is 3 rows, adding 30.
                int hearts = Math.min((int) (mount.getMaxHealth() + 0.5F) / 2, 30);
                right += Mth.ceil(hearts / 10.0F) * 10;
            } else {
                // Without mount health, one row is reserved on the right.
                right += 10;
            }
            // One more row is reserved while air bubbles can show.
            if (player.isEyeInFluid(FluidTags.WATER) || player.getAirSupply() < player.getMaxAirSupply()) {
                right += 10;
            }
            // The taller stack decides the top, and the result is never lower than the default.
            top = Math.min(top, guiHeight - Math.max(left, right) + 10);
        }
        // The scaled line height rounds up: 9 * 0.75 = 6.75 becomes 7, plus a 1 pixel gap.
        return top - 1 - Mth.ceil(minecraft.font.lineHeight * FREEPLACEMENT$SCALE);
    }

    /* The item name's row, one line above the hint. */
    @Unique
    private static int freeplacement$itemNameY(Minecraft minecraft) {
        // This leaves a 2 pixel gap, a full text line, and 1 more pixel above the hint.
        return freeplacement$hintY(minecraft, minecraft.getWindow().getGuiScaledHeight()) - 2 - minecraft.font.lineHeight - 1;
    }
}
