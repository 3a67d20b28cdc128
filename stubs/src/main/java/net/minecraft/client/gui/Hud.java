// Stand-in for Minecraft's Hud (net.minecraft.client.gui): draws the selected item name and the overlay message.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class Hud {
    private final Minecraft minecraft;
    private @Nullable Component overlayMessage;
    private int overlayTime;
    private ItemStack lastToolHighlight = ItemStack.EMPTY;
    private int toolHighlightTimer;
    private boolean hidden;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The animate flag is ignored here, whereas the real HUD cycles the message colour when it is
     * set.
     */
    public void setOverlayMessage(Component message, boolean animate) {
        overlayMessage = message;
        overlayTime = 60;
        minecraft.output.accept("[overlay] " + message.getString());
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Counts the message down and shows the item name for 2 s after the held item changes. */
    public void tick() {
        if (overlayTime > 0) {
            overlayTime--;
        }
        ItemStack held = minecraft.player == null ? ItemStack.EMPTY : minecraft.player.getMainHandItem();
        if (held.isEmpty()) {
            toolHighlightTimer = 0;
        } else if (lastToolHighlight.isEmpty() || held.getItem() != lastToolHighlight.getItem()) {
            // The highlight always lasts 40 ticks and restarts only on a new item, whereas the
            // real HUD scales it by the notification time option.
            toolHighlightTimer = 40;
        } else if (toolHighlightTimer > 0) {
            toolHighlightTimer--;
        }
        lastToolHighlight = held;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!hidden) {
            extractSelectedItemName(graphics);
            extractOverlayMessage(graphics, deltaTracker);
        }
    }

    private void extractSelectedItemName(GuiGraphicsExtractor graphics) {
        if (toolHighlightTimer <= 0 || lastToolHighlight.isEmpty()) {
            return;
        }
        Component name = Component.literal(lastToolHighlight.getItem().toString());
        int width = minecraft.font.width(name);
        int alpha = Math.min(255, toolHighlightTimer * 256 / 10);
        graphics.textWithBackdrop(minecraft.font, name, (graphics.guiWidth() - width) / 2, graphics.guiHeight() - 59, width, ARGB.white(alpha));
    }

    private void extractOverlayMessage(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (overlayMessage == null || overlayTime <= 0) {
            return;
        }
        int alpha = Math.min(255, (int) ((overlayTime - deltaTracker.getGameTimeDeltaPartialTick(false)) * 255 / 20));
        int width = minecraft.font.width(overlayMessage);
        graphics.pose().pushMatrix();
        graphics.pose().translate(graphics.guiWidth() / 2.0F, graphics.guiHeight() - 68.0F);
        // The message is drawn at any alpha here, whereas the real HUD skips it once alpha falls
        // to 8 or less.
        graphics.textWithBackdrop(minecraft.font, overlayMessage, -width / 2, -4, width, ARGB.white(Math.max(alpha, 0)));
        graphics.pose().popMatrix();
    }
}
