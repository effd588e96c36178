package com.core.justmoveit;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point. Its listeners register themselves through @EventBusSubscriber, so the
 * constructor only has to hand the config spec to the loader.
 */
@Mod("justmoveit")
public class JustMoveIt {
    public static final Logger LOGGER = LoggerFactory.getLogger("JustMoveIt");

    public JustMoveIt(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
