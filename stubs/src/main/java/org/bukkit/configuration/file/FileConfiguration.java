// Stand-in for the Bukkit API (the Minecraft server is not served here): a configuration that is
// read from and written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    public abstract String saveToString();

    /** Replaces the whole contents with those of the text. */
    public abstract void loadFromString(String contents) throws Exception;

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws Exception {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }
}
