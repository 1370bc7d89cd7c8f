// Stand-in host: loads the mod the way Forge does (mods.toml, @Mod constructor, registry and setup events, configs, data).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.advancements.AdvancementManager;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";

    private static String modId;
    private static Class<?> modClass;
    private static BusGroup modBusGroup;
    private static FMLJavaModLoadingContext context;
    private static MinecraftServer server;

    private Host() {}

    /** Loads the mod once: reads mods.toml, constructs the @Mod class, fires the registry and setup events. */
    public static synchronized void boot() {
        if (modClass != null) {
            return;
        }
        // The game's own content registers before any mod.
        List.of(Blocks.AIR, Items.AIR, EntityTypes.PLAYER, MobEffects.SLOWNESS, DamageTypes.GENERIC,
                DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        modId = readModId();
        modClass = findModClass(modId);
        modBusGroup = new BusGroup(modId);
        context = new FMLJavaModLoadingContext(modId, modBusGroup);
        try {
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
        // Only these six registries get a RegisterEvent, in this order; Forge posts one for every
        // registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.ITEM,
                BuiltInRegistries.TEST_FUNCTION)) {
            RegisterEvent.getBus(modBusGroup).post(new RegisterEvent(registry.key(), registry));
        }
        EntityAttributeCreationEvent.BUS.post(new EntityAttributeCreationEvent());
        for (ResourceKey<Object> tab : CreativeModeTabs.all()) {
            BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(tab));
        }
        // The recipe manager holds only shaped crafting recipes, because loadRecipes skips every
        // other type; the game loads all recipe types.
        server = new MinecraftServer(loadRecipes(), new AdvancementManager(DataPack.read("advancement")));
    }

    public static String modId() {
        boot();
        return modId;
    }

    public static BusGroup modBusGroup() {
        boot();
        return modBusGroup;
    }

    public static MinecraftServer server() {
        boot();
        return server;
    }

    /** Loads (and writes or corrects) every config the mod registered, from {@code <runDir>/config}. */
    public static void loadConfigs(Path runDir) {
        boot();
        for (ModConfig config : context.getConfigs()) {
            ConfigLoader.load(config, runDir.resolve("config"));
        }
    }

    public static ServerLevel newLevel() {
        return new ServerLevel(server(), Level.OVERWORLD);
    }

    private static RecipeManager loadRecipes() {
        Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes = new LinkedHashMap<>();
        DataPack.read("recipe").forEach((id, json) -> {
            if (Identifier.parse(json.get("type").getAsString()).equals(Identifier.withDefaultNamespace("crafting_shaped"))) {
                recipes.put(ResourceKey.create(Registries.RECIPE, id), ShapedRecipe.fromJson(json));
            }
        });
        return new RecipeManager(recipes);
    }

    private static String readModId() {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) {
                throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            }
            // The first modId match in the raw text is taken, so only one mod is loaded. Forge
            // parses the TOML and loads every mods entry.
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) {
                throw new IllegalStateException("mods.toml names no modId");
            }
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The classes folder (or jar) that holds mods.toml. */
    private static Path modRoot() {
        try {
            Path toml = Path.of(Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI());
            return toml.getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> classNames(Path root) {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.toString().endsWith(".class")).map(p -> {
                String rel = root.relativize(p).toString().replace('\\', '/');
                return rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
            }).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The class annotated {@code @Mod(modId)}, found by its annotation in the class files. */
    private static Class<?> findModClass(String id) {
        Path root = modRoot();
        for (String name : classNames(root)) {
            try {
                byte[] bytes = Files.readAllBytes(root.resolve(name.replace('.', '/') + ".class"));
                // The class is found by searching its bytes for the descriptor of the @Mod
                // annotation, rather than from Forge's annotation scan data.
                if (!new String(bytes, StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) {
                    continue;
                }
                Class<?> cls = Class.forName(name);
                net.minecraftforge.fml.common.Mod mod = cls.getAnnotation(net.minecraftforge.fml.common.Mod.class);
                if (mod != null && mod.value().equals(id)) {
                    return cls;
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No @Mod(\"" + id + "\") class found");
    }

    /** Every class in the mod's package and below. */
    public static List<Class<?>> modClasses() {
        boot();
        String prefix = modClass.getPackageName() + ".";
        List<Class<?>> result = new ArrayList<>();
        for (String name : classNames(modRoot())) {
            if (name.startsWith(prefix)) {
                try {
                    result.add(Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }
}
