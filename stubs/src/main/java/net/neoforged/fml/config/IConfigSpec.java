// Stand-in for NeoForge's IConfigSpec (NeoForge 21.1), not the real loader.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Takes the values read from the file; true when some had to be set back to their default. */
    boolean acceptConfig(CommentedConfig config);
}
