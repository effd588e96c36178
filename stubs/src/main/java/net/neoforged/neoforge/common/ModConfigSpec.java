// Stand-in for NeoForge's ModConfigSpec (NeoForge 21.1), not the real loader: typed values with
// comments, defaults and checks, read from and written to a TOML file through night-config. A value
// missing from the file, or one that fails its check, is set back to its default.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    @Override
    public boolean acceptConfig(CommentedConfig config) {
        boolean corrected = false;
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            if (raw == null || !v.validator.test(raw)) {
                config.set(v.path, v.serialize(v.defaultValue));
                corrected = true;
            }
            config.setComment(v.path, v.comment);
        }
        this.config = config;
        return corrected;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            return comment(String.join("\n", comment));
        }

        private <V extends ConfigValue<?>> V add(V value, String extra) {
            value.comment = (comment.isEmpty() ? "" : comment + "\n") + extra;
            comment = "";
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue), "Default: " + defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path, defaultValue), "Allowed Values: "
                    + String.join(", ", Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).toList()));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            // newElementSupplier is ignored here; the game's spec keeps it to make new entries.
            @SuppressWarnings("unchecked")
            ConfigValue<List<? extends T>> value = new ConfigValue<>(path, defaultValue,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), o -> List.copyOf((List<T>) o), v -> v);
            return add(value, "");
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        private final Function<T, Object> serializer;
        String comment;
        private ModConfigSpec spec;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator, Function<Object, T> converter, Function<T, Object> serializer) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.converter = converter;
            this.serializer = serializer;
        }

        Object serialize(Object value) {
            @SuppressWarnings("unchecked")
            T v = (T) value;
            return serializer.apply(v);
        }

        public List<String> getPath() {
            // Returns the whole dotted path as one element; the game's value splits it at dots
            // into its parts.
            return List.of(path);
        }

        @Override
        public T get() {
            if (spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return converter.apply(spec.config.get(path));
        }

        public void set(T value) {
            spec.config.set(path, serializer.apply(value));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            // Accepts only a Boolean here; the game's check also takes the strings true and false
            // in any case.
            super(path, defaultValue, o -> o instanceof Boolean, o -> (Boolean) o, v -> v);
        }

    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() == n.intValue() && n.intValue() >= min && n.intValue() <= max,
                    o -> ((Number) o).intValue(), v -> v);
        }

        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue(), v -> v);
        }

        public double getAsDouble() {
            return get();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T defaultValue) {
            // Names must match exactly here; the game's defineEnum by default accepts any letter
            // case.
            super(path, defaultValue,
                    o -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).anyMatch(e -> e.name().equals(String.valueOf(o))),
                    o -> Enum.valueOf(defaultValue.getDeclaringClass(), String.valueOf(o)), Enum::name);
        }
    }
}
