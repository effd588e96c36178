// Stand-in for NeoForge's IKeyConflictContext (NeoForge 21.1), not the real loader.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
