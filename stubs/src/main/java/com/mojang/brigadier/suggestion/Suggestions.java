// Stand-in for Brigadier's Suggestions: the sorted completions offered for one span of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public record Suggestions(StringRange getRange, List<Suggestion> getList) {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    public boolean isEmpty() { return getList.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

    public static Suggestions merge(String command, Collection<Suggestions> input) {
        return create(command, input.stream().flatMap(s -> s.getList().stream()).toList());
    }

    /** Sorted by text, without repeats; the span is that of the first (completions at one point share it). */
    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        List<Suggestion> list = suggestions.stream().distinct()
                .sorted(Comparator.comparing(s -> s.getText().toLowerCase())).toList();
        return new Suggestions(list.getFirst().getRange(), list);
    }
}
