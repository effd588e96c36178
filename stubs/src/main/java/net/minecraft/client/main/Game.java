// Part of the game stand-in (not the real game): starts the loader and the mod, opens the flat
// world with one player, and runs ticks and frames. Payloads cross between the two sides through
// their codecs and are handled on the receiving side's next tick.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.locale.Language;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Game {
    private static final Logger LOGGER = LoggerFactory.getLogger("Game");
    private static final List<ModContainer> mods = new ArrayList<>();
    private static final Deque<Runnable> toServer = new ArrayDeque<>();
    private static final Deque<Runnable> toClient = new ArrayDeque<>();
    private static final List<String> output = new ArrayList<>();
    private static final Set<String> reportedTextures = new LinkedHashSet<>();
    private static ServerLevel server;
    private static ServerPlayer serverPlayer;
    private static int ticks;
    public static double mouseX = 213;
    public static double mouseY = 120;

    private Game() {
    }

    public static ServerLevel server() { return server; }
    public static ServerPlayer serverPlayer() { return serverPlayer; }

    /** Loads the mods once, then opens the world in the game directory. */
    public static void start(Path gameDir) throws IOException {
        FMLPaths.setup(gameDir);
        if (mods.isEmpty()) {
            // Config files keep the order the mod defines its values in, as the game's do.
            Config.setInsertionOrderPreserved(true);
            Blocks.AIR.getClass();
            Items.AIR.getClass();
            loadMods();
        }
        ClientLevel client = new ClientLevel();
        server = new ServerLevel(FMLPaths.GAMEDIR.get().resolve("saves/world"), client);
        serverPlayer = new ServerPlayer(server);
        LocalPlayer player = new LocalPlayer(client);
        player.shareInventory(serverPlayer);
        server.players().add(serverPlayer);
        client.players().add(player);
        Minecraft mc = Minecraft.getInstance();
        mc.level = client;
        mc.player = player;
        mc.setScreen(null);
        teleport(0.5, -60, 0.5);
        LOGGER.info("Opened the flat world in {}, player at 0.5 -60 0.5", FMLPaths.GAMEDIR.get().resolve("saves/world"));
    }

    /** Saves and leaves the world; the mods stay loaded, as they do in the game. */
    public static void stop() throws IOException {
        save();
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        toServer.clear();
        toClient.clear();
    }

    public static void save() throws IOException {
        server.save();
    }

    private static void loadMods() throws IOException {
        Enumeration<URL> tomls = Game.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            CommentedConfig toml;
            try (Reader r = new java.io.InputStreamReader(url.openStream())) {
                toml = TomlFormat.instance().createParser().parse(r);
            }
            List<Config> entries = toml.get("mods");
            for (Config entry : entries) {
                String modId = entry.get("modId");
                namespaces.add(modId);
                loadMod(modId, classNames(url));
            }
        }
        Language.loadFrom(namespaces);
        for (ModContainer mod : mods) {
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent(Minecraft.getInstance().options);
            mod.getEventBus().post(keys);
        }
        LOGGER.info("Registered key mappings: {}", Arrays.stream(Minecraft.getInstance().options.keyMappings)
                .map(k -> k.getName() + "=" + k.getKeyCode()).toList());
        LOGGER.info("Registered payloads: {} to the server, {} to the client", PayloadRegistrar.TO_SERVER.size(), PayloadRegistrar.TO_CLIENT.size());
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                loadConfig(mod, config);
            }
        }
    }

    /** The classes beside the mod's META-INF, in a folder or a jar. */
    private static List<String> classNames(URL toml) throws IOException {
        try {
            URI uri = toml.toURI();
            Path root;
            if (uri.getScheme().equals("jar")) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                root = fs.getPath("/");
            } else {
                root = Path.of(uri).getParent().getParent();
            }
            try (Stream<Path> files = Files.walk(root)) {
                return files.map(p -> root.relativize(p).toString()).filter(s -> s.endsWith(".class") && !s.contains("module-info"))
                        .map(s -> s.substring(0, s.length() - 6).replace('/', '.').replace('\\', '.')).sorted().toList();
            }
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static void loadMod(String modId, List<String> classNames) {
        ModContainer container = new ModContainer(modId);
        mods.add(container);
        Class<?> modClass = null;
        try {
            for (String name : classNames) {
                Class<?> c = Class.forName(name, false, Game.class.getClassLoader());
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(c);
                    LOGGER.info("Registered {} on the {} bus", c.getName(), sub.bus());
                }
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    modClass = c;
                }
            }
            if (modClass == null) {
                throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
            }
            // FML can also pass a Dist to a mod constructor; here a constructor with any parameter
            // other than IEventBus or ModContainer is skipped, and the first one that fits is
            // used.
            for (Constructor<?> ctor : modClass.getConstructors()) {
                Object[] args = Arrays.stream(ctor.getParameterTypes())
                        .map(t -> t == IEventBus.class ? container.getEventBus() : t == ModContainer.class ? container : null).toArray();
                if (Arrays.stream(args).noneMatch(a -> a == null)) {
                    ctor.newInstance(args);
                    LOGGER.info("Constructed mod {} ({})", modId, modClass.getName());
                    return;
                }
            }
            throw new IllegalStateException(modClass + " has no constructor taking (IEventBus, ModContainer)");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mod " + modId, e);
        }
    }

    /** config/<file>: the defaults are written when it is absent; values it lacks or breaks are set back. */
    private static void loadConfig(ModContainer mod, ModConfig config) throws IOException {
        Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
        String shown = FMLPaths.GAMEDIR.get().relativize(file).toString().replace('\\', '/');
        boolean existed = Files.exists(file);
        CommentedConfig values = existed ? TomlFormat.instance().createParser().parse(file, com.electronwill.nightconfig.core.file.FileNotFoundAction.THROW_ERROR)
                : TomlFormat.newConfig();
        if (config.getSpec().acceptConfig(values) || !existed) {
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(values, file, WritingMode.REPLACE);
            LOGGER.info(existed ? "Corrected config {}" : "Wrote default config {}", shown);
        }
        LOGGER.info("Loaded config {}", shown);
        mod.getEventBus().post(new ModConfigEvent.Loading(config));
    }

    /** Encodes the payload with its registered codec, then queues its decoded copy for the other side. */
    public static void send(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction, CustomPacketPayload payload) {
        boolean toServerSide = direction == PayloadRegistrar.TO_SERVER;
        @SuppressWarnings("unchecked")
        PayloadRegistrar.Registration<CustomPacketPayload> r = (PayloadRegistrar.Registration<CustomPacketPayload>) direction.get(payload.type().id());
        if (r == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to the " + (toServerSide ? "server" : "client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.BUILT_IN);
        r.codec().encode(buf, payload);
        CustomPacketPayload copy = r.codec().decode(buf);
        Player receiver = toServerSide ? serverPlayer : Minecraft.getInstance().player;
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        };
        (toServerSide ? toServer : toClient).add(() -> r.handler().handle(copy, context));
    }

    private static void run(Deque<Runnable> queue) {
        for (int n = queue.size(); n > 0; n--) {
            queue.poll().run();
        }
    }

    /** The server's tick handles what the client sent; then the client's handles what came back. */
    public static void tick() {
        run(toServer);
        run(toClient);
        // The game runs its client tick between Pre and Post, and NeoForge also posts server and
        // level tick events; here only these two client events fire, back to back.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        ticks++;
    }

    /** Draws the level stages from the player's eyes, then the HUD and the open screen. */
    public static void frame() {
        Minecraft mc = Minecraft.getInstance();
        mc.gameRenderer.getMainCamera().setup(mc.player);
        var camera = mc.gameRenderer.getMainCamera();
        Frame.begin(camera.getPosition());
        float deg = (float) Math.PI / 180;
        Matrix4f modelView = new Matrix4f().rotation(new Quaternionf()
                .rotationYXZ((float) Math.PI - camera.getYRot() * deg, -camera.getXRot() * deg, 0).conjugate());
        // Field of view and aspect are fixed at 70 degrees and 854 by 480, where the game takes
        // them from the options and the window size.
        Matrix4f projection = new Matrix4f().perspective(70 * deg, 854f / 480f, 0.05f, 1024f);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new com.mojang.blaze3d.vertex.PoseStack(), modelView, projection,
                    ticks, mc.getTimer(), camera));
        }
        GuiGraphics graphics = new GuiGraphics(mc);
        // The game posts RenderGuiEvent.Pre before drawing its own HUD and this Post after it;
        // here only Post fires and no HUD of the game's own is drawn.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, mc.getTimer()));
        if (mc.screen != null) {
            mc.screen.render(graphics, (int) mouseX, (int) mouseY, 1.0F);
        }
        Frame.end();
        for (String line : Frame.last().gui) {
            if (line.endsWith("MISSING") && reportedTextures.add(line.split(" ")[1])) {
                print("[missing texture] " + line.split(" ")[1]);
            }
        }
    }

    public static void teleport(double x, double y, double z) {
        Minecraft.getInstance().player.setPos(x, y, z);
        serverPlayer.setPos(x, y, z);
    }

    /** A message on the player's screen, printed as the player would read it. */
    public static void show(String prefix, Component message) {
        print(prefix + message.getString().replaceAll("§.", ""));
    }

    public static void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    /** What was printed since the last call. */
    public static List<String> takeOutput() {
        for (String key : Language.getInstance().takeMissing()) {
            print("[missing translation] " + key);
        }
        List<String> lines = List.copyOf(output);
        output.clear();
        return lines;
    }
}
