// Stand-in for Forge's config spec: written from the mod's callers only.
package net.minecraftforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An ordered list of typed config values, each with a path made from the builder's push/pop
 * sections. Values answer their default until a loader (the stand-in's {@code ConfigLoader})
 * hands them what the file holds.
 */
public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    /** Every value in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Puts every value back to its default, as if no file had been loaded. */
    public void resetToDefaults() {
        for (ConfigValue<?> value : values) {
            value.reset();
        }
    }

    public static class Builder {
        private final Deque<String> sections = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Set<String> paths = new HashSet<>();
        private String pendingComment;
        private boolean built;

        /** Opens a section; every following key goes under it until the matching {@link #pop()}. */
        public Builder push(String section) {
            checkName(section);
            sections.addLast(section);
            return this;
        }

        /** Closes the most recent section. */
        public Builder pop() {
            if (sections.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            sections.removeLast();
            return this;
        }

        /** Sets the comment of the next value defined. */
        public Builder comment(String comment) {
            this.pendingComment = comment;
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(key), takeComment(), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(key), takeComment(), defaultValue, min, max));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(pathOf(key), takeComment(), defaultValue));
        }

        public ForgeConfigSpec build() {
            if (!sections.isEmpty()) {
                throw new IllegalStateException("build() with unclosed sections: " + String.join(".", sections));
            }
            built = true;
            return new ForgeConfigSpec(values);
        }

        private List<String> pathOf(String key) {
            if (built) {
                throw new IllegalStateException("Builder already built");
            }
            checkName(key);
            List<String> path = new ArrayList<>(sections);
            path.add(key);
            return path;
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (!paths.add(value.getDottedPath())) {
                throw new IllegalArgumentException("Config value defined twice: " + value.getDottedPath());
            }
            values.add(value);
            return value;
        }

        private static void checkName(String name) {
            // Dots are rejected here; Forge instead splits a dotted key or section into nested
            // path segments.
            if (name == null || name.isEmpty() || name.contains(".")) {
                throw new IllegalArgumentException("Bad config key or section name: " + name);
            }
        }
    }

    /**
     * One value of the spec. {@link #get()} answers the default until {@link #load(Object)} is
     * given a valid value read from the file.
     */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final T min;
        private final T max;
        private volatile T value;

        ConfigValue(List<String> path, String comment, T defaultValue, T min, T max) {
            this.path = List.copyOf(path);
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            if (!inRange(defaultValue)) {
                throw new IllegalArgumentException("Default " + defaultValue + " of " + getDottedPath()
                        + " is outside " + min + " ~ " + max);
            }
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /** Path segments, sections first, e.g. {@code [sand, turretRange]}. */
        public List<String> getPath() {
            return path;
        }

        /** The path joined with dots, e.g. {@code sand.turretRange}. */
        public String getDottedPath() {
            return String.join(".", path);
        }

        /** The comment given to the builder, or null. */
        public String getComment() {
            return comment;
        }

        public T getDefault() {
            return defaultValue;
        }

        public boolean hasRange() {
            return min != null && max != null;
        }

        /** Lower bound, or null when the value has no range. */
        public T getMin() {
            return min;
        }

        /** Upper bound, or null when the value has no range. */
        public T getMax() {
            return max;
        }

        /**
         * Converts a raw value read from the file to this value's type, or returns null when it has
         * the wrong type. Range is not checked here.
         */
        protected T convert(Object raw) {
            return null;
        }

        /** Whether a raw value read from the file has the right type and lies in range. */
        public boolean isValid(Object raw) {
            T converted = raw == null ? null : convert(raw);
            return converted != null && inRange(converted);
        }

        /**
         * Used by the loader: takes a raw value read from the file. Returns true when it was
         * valid and is now the value; otherwise the value goes back to its default and false is
         * returned.
         */
        public boolean load(Object raw) {
            T converted = raw == null ? null : convert(raw);
            if (converted != null && inRange(converted)) {
                value = converted;
                return true;
            }
            value = defaultValue;
            return false;
        }

        /** Puts the value back to its default. */
        public void reset() {
            value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        private boolean inRange(T candidate) {
            if (!hasRange()) {
                return true;
            }
            Comparable<T> c = (Comparable<T>) candidate;
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        @Override
        public String toString() {
            return getDottedPath() + "=" + value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max);
        }

        @Override
        protected Integer convert(Object raw) {
            if (raw instanceof Integer || raw instanceof Short || raw instanceof Byte) {
                return ((Number) raw).intValue();
            }
            if (raw instanceof Long l && l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return l.intValue();
            }
            // Doubles, strings and longs beyond the int range are not ints.
            return null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max);
        }

        @Override
        protected Double convert(Object raw) {
            // An integer written for a double (e.g. "dropChance = 1") is taken as that number.
            if (raw instanceof Number n && !(raw instanceof Double d && d.isNaN())) {
                return n.doubleValue();
            }
            return null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, null, null);
        }

        @Override
        protected Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }
}
