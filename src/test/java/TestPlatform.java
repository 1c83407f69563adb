/*
 * Call fresh in @BeforeAll before sql or file. DB reads the properties it sets on connect, and
 * file uses them to build paths.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import kd.bos.db.DB;

/**
 * Points the stand-in platform at a new database and a new file root for one test class.
 */
final class TestPlatform {
    private TestPlatform() {
    }

    static void fresh(String name, String data) throws IOException {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while DB opens and closes a
        // connection per call.
        System.setProperty("platform.db", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
        // Properties are JVM-wide, so clearing stops an earlier class's data script from running
        // against this database.
        if (data == null) {
            System.clearProperty("platform.data");
        } else {
            System.setProperty("platform.data", data);
        }
        System.setProperty("platform.files", Files.createTempDirectory(name).toString());
    }

    static void sql(String sql, Object... params) {
        DB.execute(sql, params);
    }

    static Path file(String storage, String path, String text) throws IOException {
        Path file = Path.of(System.getProperty("platform.files"), storage, path);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text, StandardCharsets.UTF_8);
    }
}
