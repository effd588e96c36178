// Stand-in for NeoForge's IModBusEvent (NeoForge 21.1), not the real loader: events of a mod's own
// bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
