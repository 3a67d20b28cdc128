// Stand-in for Minecraft's MutableComponent (net.minecraft.network.chat): text with appended parts (formatting is not kept).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.function.Function;
import net.minecraft.ChatFormatting;
import org.jspecify.annotations.Nullable;

public class MutableComponent implements Component {
    // Looks up a translation pattern (such as "Hello %s") by key; the host may install a language file here.
    public static Function<String, @Nullable String> translations = key -> null;

    private final @Nullable String text;
    private final @Nullable String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component part) {
        siblings.add(part);
        return this;
    }

    public MutableComponent append(String part) { return append(Component.literal(part)); }

    /**
     * This stub ignores the formatting and returns the component unchanged, unlike Minecraft,
     * which applies the given styles.
     */
    public MutableComponent withStyle(ChatFormatting... formatting) { return this; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : translate());
        for (Component part : siblings) out.append(part.getString());
        return out.toString();
    }

    private String translate() {
        String pattern = translations.apply(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        if (pattern == null) {
            return args.length == 0 ? key : key + List.of(shown);
        }
        try {
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) { return pattern; }
    }

    @Override
    public String toString() { return getString(); }
}
