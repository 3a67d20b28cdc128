/*
 * Draws a one-line HUD hint with the current placement mode, the preview state and the bound keys
 * for cycling, preview and hints. ClientPlacement.hintsShownAt drives visibility: the line stays
 * opaque for five seconds, then fades over one more, and nothing is drawn while shown is false.
 * The text is drawn at three-quarter scale above the hotbar, and hintY lifts it clear of the
 * status bars.
 */
package com.galmedor.freeplacement.client;

import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class HintLine {
    private static final long STAY_MS = 5_000L;
    private static final long FADE_MS = 1_000L;
    private static final float SCALE = 0.75f;

    private HintLine() {}

    public static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        if (!shown(mc)) return;
        PlacementMode mode = PlacementModes.clientMode;
        // The translation takes five arguments in this order: mode name, cycle key, preview on or
        // off, preview key, hints key.
        Component line = Component.m_237110_("freeplacement.hud",
                Component.m_237115_(mode.translationKey()),
                key(ClientPlacement.CYCLE_MODE),
                Component.m_237115_(ClientPlacement.showPreview
                        ? "freeplacement.preview.on" : "freeplacement.preview.off"),
                key(ClientPlacement.TOGGLE_PREVIEW),
                key(ClientPlacement.TOGGLE_HINTS));
        Font font = mc.f_91062_;
        int width = font.m_92852_(line);
        int color = FastColor.ARGB32.m_13660_(alpha(), 255, 255, 255);

        g.m_280168_().m_85836_();
        // Center horizontally above the hotbar, raised further when status bars are showing to
        // stay off the hearts.
        g.m_280168_().m_252880_((g.m_280182_() - width * SCALE) / 2f, hintY(mc, g.m_280206_()), 0f);
        g.m_280168_().m_85841_(SCALE, SCALE, 1f);
        int bg = mc.f_91066_.m_92170_(0f);
        // The box is given in unscaled text coordinates, so the scale applies to it as well; it is
        // skipped when the background value is zero.
        if (bg != 0) g.m_280509_(-2, -2, width + 2, font.f_92710_ + 1, FastColor.ARGB32.m_13657_(bg, color));
        g.m_280614_(font, line, 0, 0, color, true);
        g.m_280168_().m_85849_();
    }

    private static boolean shown(Minecraft mc) {
        var player = mc.f_91074_;
        return ClientPlacement.showHints
                && PlacementModes.clientAllowed
                && alpha() > 8
                && player != null
                && !player.m_5833_()
                && mc.f_91072_ != null
                && !mc.f_91066_.f_92062_;
    }

    private static int alpha() {
        long elapsed = Util.m_137550_() - ClientPlacement.hintsShownAt;
        if (elapsed < 0 || elapsed >= STAY_MS + FADE_MS) return 0;
        // At 5,500 ms elapsed the fade gives 255 * 500 / 1000 = 127; shown treats any alpha of 8
        // or less as hidden.
        return elapsed < STAY_MS ? 255 : (int) (255 * (STAY_MS + FADE_MS - elapsed) / FADE_MS);
    }

    /**
     * A keybind's display name in brackets.
     */
    private static Component key(KeyMapping mapping) {
        return Component.m_237113_("[").m_7220_(mapping.m_90863_()).m_130946_("]");
    }

    private static int hintY(Minecraft mc, int screenHeight) {
        int y = screenHeight - 29;
        var player = mc.f_91074_;
        if (player != null && mc.f_91072_.m_105205_()) {
            float maxHealth = (float) player.m_21133_(Attributes.f_22276_);
            float health = Math.max(maxHealth, player.m_21223_());
            int absorption = Mth.m_14167_(player.m_6103_());
            // Rows of hearts (health plus absorption), spaced like the vanilla health bar, plus
            // the armor row when there is armor.
            int heartRows = Mth.m_14167_((health + absorption) / 2.0F / 10.0F);
            int lines = (heartRows - 1) * Math.max(10 - (heartRows - 2), 3) + 10
                    + (player.m_21230_() > 0 ? 10 : 0);
            int rows = 39;
            if (player.m_20202_() instanceof LivingEntity mount && mount.m_20152_()) {
                int mountHealth = Math.min((int) (mount.m_21233_() + 0.5F) / 2, 30);
                rows += Mth.m_14167_(mountHealth / 10.0F) * 10;
            } else {
                rows += 10; // food
            }
            if (player.m_204029_(FluidTags.f_13131_) || player.m_20146_() < player.m_6062_())
                rows += 10; // air
            // For full health with no absorption and the armor check at zero: heartRows = 1, lines
            // = 10, rows = 39 + 10 = 49, so y = min(h - 29, h - 49 + 10) = h - 39.
            y = Math.min(y, screenHeight - Math.max(lines, rows) + 10);
        }
        // The text's scaled height, rounded up, plus one pixel is subtracted, so the line ends
        // just above y.
        return y - 1 - Mth.m_14167_(mc.f_91062_.f_92710_ * SCALE);
    }
}
