package me.melnerex.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.event.entity.EntityDeathEvent;
import org.junit.jupiter.api.Test;

/**
 * <p>
 * Startet MelneRex im Stand-in Server (Arbeitsordner target/) und schickt ihm Konsolenzeilen
 * </p>
 */
public class MelneRexMainTest
{
    private final Path folder = Paths.get("plugins", "MelneRex");
    private Server server;

    private interface Step
    {
        void run() throws Exception;
    }

    private String capture(Step step) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            step.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    /** startet auf leerem Ordner, mit diesem Drops.yml wenn nicht null */
    private String start(String drops) throws Exception
    {
        if(Files.exists(folder))
        {
            try(Stream<Path> files = Files.walk(folder))
            {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        if(drops != null)
            write("Drops.yml", drops);

        return capture(() -> server = new Server());
    }

    private void write(String file, String text) throws Exception
    {
        Files.createDirectories(folder);
        Files.write(folder.resolve(file), text.getBytes("UTF-8"));
    }

    private String console(String... lines) throws Exception
    {
        return capture(() -> {
            for(String line : lines)
                server.run(line);
        });
    }

    @Test
    public void enableCopiesTheFilesHooksVaultAndGreets() throws Exception
    {
        String out = start(null);

        for(String file : new String[] {"config.yml", "Drops.yml", "lang/de_de.yml", "lang/en_en.yml", "lang/fr_fr.yml"})
            assertTrue(Files.exists(folder.resolve(file)), file);
        assertTrue(out.contains("MelneRex has been enabled.") && out.contains("hooked into Vault"), out);
        assertNotNull(MelneRexMain.ec);

        EntityDeathEvent death = server.kill("zombie", "Steve");
        assertEquals(2, death.getDrops().size());
        assertTrue(death.getDroppedExp() >= 5 && death.getDroppedExp() <= 10);
    }

    @Test
    public void reloadNeedsConsoleOrPermission() throws Exception
    {
        start(null);
        write("config.yml", "Lang:\n  lang: de_de\n");
        write("Drops.yml", "Drops:\n  zombie:\n    XP: 42\n");

        String out = console("as Steve gdropreload");
        assertTrue(out.contains("[Steve]") && out.contains("You do not have permission"), out);
        assertNotEquals(42, server.kill("zombie", null).getDroppedExp());

        out = console("gdropreload");
        assertTrue(out.startsWith("\u00a78[\u00a76MelneRex\u00a78] \u00a7aConfig, language and drops reloaded.\n"), out);
        assertEquals(42, server.kill("zombie", null).getDroppedExp());

        write("Drops.yml", "Drops:\n  zombie:\n    XP: 43\n");
        out = console("op Steve", "as Steve gdropreload");
        assertTrue(out.contains("[Steve]") && out.contains("neu geladen"), out);
        assertEquals(43, server.kill("zombie", null).getDroppedExp());
    }
}
