/*
 * Tests ClassLoaderUtils.findResource, CommonParser.parsePandoletConfigs and LoggerInit, using
 * files written into a JUnit temporary folder that is removed after each test.
 */
package com.taobao.pandora.pandolet.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import static org.junit.Assert.*;

public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates parent folders first and writes ISO-8859-1, the encoding java.util.Properties reads
     * from streams.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    @Test
    public void findResourceSearchesOnlyTheLoaderItself() throws Exception {
        write("parent/p.txt", "p");
        write("child/c.txt", "c");
        URLClassLoader parent = new URLClassLoader(new URL[] {new File(folder.getRoot(), "parent").toURI().toURL()});
        URLClassLoader child = new URLClassLoader(new URL[] {new File(folder.getRoot(), "child").toURI().toURL()}, parent);
        assertNotNull(ClassLoaderUtils.findResource("c.txt", child));
        // The child's own getResource finds the parent's file through delegation, which makes the
        // next assertion meaningful.
        assertNotNull(child.getResource("p.txt"));
        // findResource does not delegate: a file known only to the parent is not found.
        assertNull(ClassLoaderUtils.findResource("p.txt", child));
        assertNull(ClassLoaderUtils.findResource(null, child));
        assertNull(ClassLoaderUtils.findResource("c.txt", null));
    }

    @Test
    public void parsePandoletConfigsGivesEachItsOwnKeys() throws Exception {
        // Spaces around the comma are trimmed, "a" does not take ab's keys even though "ab" starts
        // with "a", and "other=4" belongs to no pandolet.
        File file = write("pandolet.properties", "pandolets=a , ab\na.x=1\nab.x=2\nab.y=3\nother=4\n");
        Map<String, Properties> configs = CommonParser.parsePandoletConfigs(file.toURI().toURL());
        assertEquals(2, configs.size());
        assertEquals("{x=1}", configs.get("a").toString());
        assertEquals("3", configs.get("ab").getProperty("y"));
        assertEquals("2", configs.get("ab").getProperty("x"));
        // A null URL and a missing file both give an empty map rather than an exception.
        assertTrue(CommonParser.parsePandoletConfigs(null).isEmpty());
        assertTrue(CommonParser.parsePandoletConfigs(new File(folder.getRoot(), "missing").toURI().toURL()).isEmpty());
    }

    @Test
    public void initLoggerSetsTheLevelOnce() {
        // Assumes no earlier call in this JVM has set the level; the default is above debug.
        assertFalse(LoggerInit.getLogger().isDebugEnabled());
        LoggerInit.initLogger("DEBUG");
        assertTrue(LoggerInit.getLogger().isDebugEnabled());
        LoggerInit.initLogger("error");
        // The second call is ignored, so debug stays enabled.
        assertTrue(LoggerInit.getLogger().isDebugEnabled());
    }
}
