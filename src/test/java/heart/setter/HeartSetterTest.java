/*
 * Drives the plugin end to end through StandInServer and StandInPlayer. Each test starts a server
 * on a fresh temporary folder, joins players with chosen permissions, dispatches /sethearts as
 * chat text and advances ticks by hand. Results are read back from what each player recorded
 * (health, max health and health scale, chat messages, sounds and particle packets) and from the
 * YAML file under plugins/Heart Setter. Calls must come in order: a server first, then players,
 * then commands, then the ticks that play their particle spiral. Tests that need particular
 * particle settings write the YAML before starting, so enable finds it already in place.
 */
package heart.setter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import net.minecraft.server.ParticlePacket;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Each test loads Heart Setter through its plugin.yml on the stand-in server of stubs/ and drives it as players do.
class HeartSetterTest {

    /**
     * The chat prefix in § colour codes, 4 (dark red) for the brackets and c (red) for the name.
     * Every plugin reply checked here begins with it, except the plugin.yml usage line.
     */
    private static final String PREFIX = "\u00A74[\u00A7cHeart Setter\u00A74] ";
    /**
     * This is matched as a substring, so the tests do not depend on the rest of the config
     * warning.
     */
    private static final String WARNING = "wrong DOUBLE values";
    private static final String NO_PERMISSION = PREFIX + "\u00A7cYou have no permissions to use this command!";
    // t on the first tick of the spiral: pi/4, then 0.1 pi more
    private static final double FIRST_T = Math.PI / 4 + 0.1 * Math.PI;

    /**
     * JUnit gives each test a new empty folder, so no config or player data carries over between
     * tests. Within one test, every server started on it shares the same files.
     */
    @TempDir
    File folder;

    private File configFile() {
        return new File(folder, "plugins/Heart Setter/Heart Setter.yml");
    }

    private StandInServer start(String version) throws Exception {
        StandInServer server = new StandInServer(version, folder);
        server.enable(HeartSetterTest.class.getClassLoader());
        return server;
    }

    /**
     * Writes the settings as raw YAML text, so abc becomes a string and '' leaves the key with no
     * value. Y and Z stay 1.2 and 0.5, and the version is fixed at 1.16.4. The mkdirs call is
     * needed because the folder starts empty.
     */
    private StandInServer startWithConfig(boolean modeOn, boolean everyoneSee, String radius, String x) throws Exception {
        configFile().getParentFile().mkdirs();
        Files.write(configFile().toPath(), ("Settings:\n  Particles:\n    ModeOn: " + modeOn + "\n    EveryoneSeeModeOn: "
                + everyoneSee + "\n    RadiusParameter: " + radius + "\n    CoordinateParameters:\n      X: " + x
                + "\n      Y: 1.2\n      Z: 0.5\n").getBytes(StandardCharsets.UTF_8));
        return start("1.16.4");
    }

    /**
     * Matches on the particle object's toString. Revisions from 1.13 name the firework FIREWORK
     * and older ones FIREWORKS_SPARK, so counting FIREWORK suits only the 1.16.4 runs that use it.
     */
    private static long count(StandInPlayer player, String particle) {
        return player.packets.stream().filter(packet -> packet.particle.equals(particle)).count();
    }

    /**
     * Compares health, max health and health scale as one list, so a failure shows all three.
     */
    private static void assertHealth(double expected, StandInPlayer player) {
        assertEquals(Arrays.asList(expected, expected, expected),
                Arrays.asList(player.getHealth(), player.getMaxHealth(), player.getHealthScale()));
    }

    @Test
    void setsOwnHealth() throws Exception {
        StandInServer server = start("1.16.4");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        server.dispatch(steve, "/sethearts 10");
        assertHealth(10, steve);
        assertEquals(Collections.singletonList(Sound.ENTITY_PLAYER_LEVELUP), steve.sounds);
        assertEquals(Collections.singletonList(PREFIX + "\u00A7fYou have successfully set your health to 10!"), steve.messages);
    }

    @Test
    void ownHealthLimits() throws Exception {
        StandInServer server = start("1.16.4");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        // 1025 is one over the limit of 1024, and abc fails isNumeric. Each is refused with its
        // own message and a dragon hurt sound, and health stays at the default 20.
        server.dispatch(steve, "/sethearts 1025");
        server.dispatch(steve, "/sethearts abc");
        assertEquals(Arrays.asList(PREFIX + "\u00A7cThe max health value is 1024!",
                PREFIX + "\u00A7cYou must write a number of hearts you want to set!"), steve.messages);
        assertEquals(Arrays.asList(Sound.ENTITY_ENDER_DRAGON_HURT, Sound.ENTITY_ENDER_DRAGON_HURT), steve.sounds);
        assertHealth(20, steve);

        // 0.5 matches isNumeric's decimal form, yet the assertions expect health 0, with no
        // further message or sound and no particles even two ticks later.
        server.dispatch(steve, "/sethearts 0.5");
        server.tick(2);
        assertEquals(0, steve.getHealth());
        assertEquals(2, steve.messages.size());
        assertEquals(2, steve.sounds.size());
        assertTrue(steve.packets.isEmpty());
    }

    @Test
    void helpLinesForNoOrThreeArguments() throws Exception {
        StandInServer server = start("1.16.4");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        // Both the no-argument and the three-argument form print the help. 12 messages means six
        // lines each, so indexes 4 and 10 sit at the same place in the two blocks.
        server.dispatch(steve, "/sethearts");
        server.dispatch(steve, "/sethearts Steve 10 more");
        assertEquals(12, steve.messages.size());
        assertTrue(steve.messages.get(4).contains("/sethearts "));
        assertTrue(steve.messages.get(10).contains("/sethearts "));
        assertHealth(20, steve);
    }

    @Test
    void setsAnotherPlayersHealth() throws Exception {
        StandInServer server = start("1.16.4");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        StandInPlayer alex = server.join("Alex");
        // The lower-case alex still finds Alex, and the reply uses the player's own spelling,
        // Alex's.
        server.dispatch(steve, "/sethearts alex 6");
        assertHealth(6, alex);
        assertHealth(20, steve);
        assertEquals(PREFIX + "\u00A7fYou have successfully set \u00A76Alex's\u00A7f health to 6!", steve.messages.get(0));

        // Bob never joined and Alex has quit, so both lookups fail and Alex keeps the 6 set
        // earlier.
        server.dispatch(steve, "/sethearts Bob 6");
        server.quit("Alex");
        server.dispatch(steve, "/sethearts Alex 8");
        assertEquals(Collections.nCopies(2, PREFIX + "\u00A7cThe player can not be found!"), steve.messages.subList(1, 3));
        assertHealth(6, alex);
    }

    @Test
    void enableWritesDefaultsAndKeepsAnEditedConfig() throws Exception {
        // With no config file present, enable writes the defaults: both modes true, radius 15.0, X
        // 0.5, Y 1.2 and Z 0.5.
        start("1.16.4");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile());
        assertEquals(Arrays.asList(true, true, 15.0, 0.5, 1.2, 0.5), Arrays.asList(
                config.get("Settings.Particles.ModeOn"), config.get("Settings.Particles.EveryoneSeeModeOn"),
                config.get("Settings.Particles.RadiusParameter"), config.get("Settings.Particles.CoordinateParameters.X"),
                config.get("Settings.Particles.CoordinateParameters.Y"), config.get("Settings.Particles.CoordinateParameters.Z")));

        StandInServer server = startWithConfig(false, true, "15.0", "0.5");
        // The file is read after the second enable, so the final comparison shows that the command
        // and three ticks leave it unchanged.
        byte[] edited = Files.readAllBytes(configFile().toPath());
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        server.dispatch(steve, "/sethearts 10");
        server.tick(3);
        assertHealth(10, steve);
        assertTrue(steve.packets.isEmpty());
        assertEquals(new String(edited, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void spiralIsCentredOnTheTargetAndSeenByEveryone() throws Exception {
        StandInServer server = start("1.16.4");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        StandInPlayer alex = server.join("Alex");
        // The spiral stays where Alex stood when the command ran. He moves to the origin before
        // the first tick, yet the first packet is near (100, 70, -50).
        alex.teleport(new Location(100, 70, -50));
        server.dispatch(steve, "/sethearts Alex 6");
        alex.teleport(new Location(0, 0, 0));
        server.tick(1);
        // Because EveryoneSeeModeOn is true, both players get each tick's 11 firework and 11 heart
        // packets, 22 in all.
        assertEquals(11, count(alex, "FIREWORK"));
        assertEquals(11, count(alex, "HEART"));
        assertEquals(11, count(steve, "FIREWORK"));
        assertEquals(11, count(steve, "HEART"));
        ParticlePacket first = alex.packets.get(0);
        // ParticlePacket keeps floats, hence the 1e-3 tolerance. With FIRST_T about 1.0996, x is
        // about 100.550 and y is about 70 + 1.2 * 0.8959 * 0.8910 + 1.5 = 72.458.
        assertEquals(100 + 0.5 * FIRST_T, first.x, 1e-3);
        assertEquals(70 + 1.2 * Math.exp(-0.1 * FIRST_T) * Math.sin(FIRST_T) + 1.5, first.y, 1e-3);
        assertEquals(-50, first.z, 1e-3);

        // Five more ticks after 45 add only one tick's packets, so the spiral ends after 46 ticks.
        // This matches pi/4 + 0.1 pi n first passing the radius 15 at n = 46 (about 15.24).
        server.tick(44);
        assertEquals(45 * 22, alex.packets.size());
        server.tick(5);
        assertEquals(46 * 22, alex.packets.size());
        assertEquals(46 * 22, steve.packets.size());
        // Location.add and subtract change their own object, and this line checks that Steve's X
        // is still 0.5.
        assertEquals(0.5, steve.getLocation().getX());
    }

    @Test
    void spiralForTheTargetAloneStopsAtTheConfiguredRadius() throws Exception {
        // With radius 10 and EveryoneSeeModeOn false, only the target sees particles. They stop
        // after 30 ticks, the first n at which pi/4 + 0.1 pi n passes 10 (about 10.21).
        StandInServer server = startWithConfig(true, false, "10.0", "0.5");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        StandInPlayer alex = server.join("Alex");
        server.dispatch(steve, "/sethearts Alex 6");
        server.tick(29);
        assertEquals(29 * 22, alex.packets.size());
        server.tick(5);
        assertEquals(30 * 22, alex.packets.size());
        assertTrue(steve.packets.isEmpty());
    }

    /**
     * Each row breaks one value. Over 50 ticks there is one warning and one sound, 46 ticks of
     * packets (radius 15) and a first x of 0.5 + 0.5 * FIRST_T (X 0.5), which shows the defaults
     * are used and the warning is not repeated.
     */
    @ParameterizedTest
    @CsvSource({"15.0, abc", "abc, 0.5", "'', 0.5"})
    void wrongOrMissingConfigValueWarnsOnceAndUsesTheDefaults(String radius, String x) throws Exception {
        StandInServer server = startWithConfig(true, true, radius, x);
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        server.dispatch(steve, "/sethearts 10");
        server.tick(50);
        assertEquals(1, steve.messages.stream().filter(message -> message.contains(WARNING)).count());
        assertEquals(1, steve.sounds.stream().filter(sound -> sound == Sound.ENTITY_ENDER_DRAGON_HURT).count());
        assertEquals(46 * 22, steve.packets.size());
        assertEquals(0.5 + 0.5 * FIRST_T, steve.packets.get(0).x, 1e-3);
    }

    @Test
    void refusals() throws Exception {
        StandInServer server = start("1.16.4");
        server.dispatch(server.console, "sethearts Steve 10");
        assertEquals(Collections.singletonList(PREFIX + "\u00A7cOnly players can use this command!"), server.console.messages);

        StandInPlayer steve = server.join("Steve");
        server.dispatch(steve, "/sethearts 10");
        assertEquals(Collections.singletonList(NO_PERMISSION), steve.messages);
        assertHealth(20, steve);
    }

    @Test
    void selfAndOthersPermissionsEachAllowTheirOwnForm() throws Exception {
        StandInServer server = start("1.16.4");
        StandInPlayer alex = server.join("Alex", "sethearts.self");
        StandInPlayer bob = server.join("Bob", "sethearts.others");
        // Alex, who holds only sethearts.self, sets his own health to 10, but his Bob 6 is
        // refused. Bob, who holds only sethearts.others, is refused on 8, and his Alex 4 succeeds,
        // so Alex ends at 4.
        server.dispatch(alex, "/sethearts 10");
        server.dispatch(alex, "/sethearts Bob 6");
        server.dispatch(bob, "/sethearts 8");
        server.dispatch(bob, "/sethearts Alex 4");
        assertHealth(4, alex);
        assertHealth(20, bob);
        assertEquals(NO_PERMISSION, alex.messages.get(1));
        assertEquals(NO_PERMISSION, bob.messages.get(0));
        assertEquals(2, bob.messages.size());
    }

    @Test
    void unlistedVersionLeavesTheCommandAndRespawnAlone() throws Exception {
        // 1.16.5 is not in the version list below. The only reply is the plugin.yml usage, which
        // PluginCommand sends when no executor is set or the executor returns false.
        StandInServer server = start("1.16.5");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        server.dispatch(steve, "/sethearts 10");
        steve.setHealth(0);
        server.respawn("Steve");
        assertHealth(20, steve);
        assertEquals(Collections.singletonList("/sethearts [player] <hearts amount>"), steve.messages);
    }

    @Test
    void respawnGivesTwentyHealthBack() throws Exception {
        StandInServer server = start("1.16.4");
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        server.dispatch(steve, "/sethearts 10");
        // After 10 and then 0.5, a respawn gives 20 for all three values, not the 10 set earlier.
        server.dispatch(steve, "/sethearts 0.5");
        server.respawn("Steve");
        assertHealth(20, steve);
    }

    @Test
    void returningPlayerKeepsTheirHealth() throws Exception {
        StandInServer server = start("1.16.4");
        // Steve rejoins without permissions. hasPlayedBefore confirms he is the same player, and
        // his 10 is kept.
        server.dispatch(server.join("Steve", "sethearts.*"), "/sethearts 10");
        server.quit("Steve");
        StandInPlayer steve = server.join("Steve");
        assertTrue(steve.hasPlayedBefore());
        assertHealth(10, steve);
    }

    /**
     * Each version maps to a revision package, such as 1.8.3 to v1_8_R2. JUnit converts the sound
     * column to Sound by enum name, giving LEVEL_UP for the 1.8 revisions.
     */
    @ParameterizedTest
    @CsvSource({"1.8, v1_8_R1, LEVEL_UP", "1.8.3, v1_8_R2, LEVEL_UP", "1.8.8, v1_8_R3, LEVEL_UP",
            "1.9, v1_9_R1, ENTITY_PLAYER_LEVELUP", "1.9.4, v1_9_R2, ENTITY_PLAYER_LEVELUP",
            "1.10.2, v1_10_R1, ENTITY_PLAYER_LEVELUP", "1.11, v1_11_R1, ENTITY_PLAYER_LEVELUP",
            "1.12.2, v1_12_R1, ENTITY_PLAYER_LEVELUP", "1.13, v1_13_R1, ENTITY_PLAYER_LEVELUP",
            "1.13.2, v1_13_R2, ENTITY_PLAYER_LEVELUP", "1.14.4, v1_14_R1, ENTITY_PLAYER_LEVELUP",
            "1.15.2, v1_15_R1, ENTITY_PLAYER_LEVELUP", "1.16.1, v1_16_R1, ENTITY_PLAYER_LEVELUP",
            "1.16.3, v1_16_R2, ENTITY_PLAYER_LEVELUP", "1.16.4, v1_16_R3, ENTITY_PLAYER_LEVELUP"})
    void everyVersionRunsThroughItsOwnRevision(String version, String revision, Sound levelUp) throws Exception {
        StandInServer server = start(version);
        StandInPlayer steve = server.join("Steve", "sethearts.*");
        server.dispatch(steve, "/sethearts 10");
        server.tick(1);
        assertHealth(10, steve);
        assertEquals(Collections.singletonList(levelUp), steve.sounds);
        assertEquals(1, steve.messages.size());
        assertEquals(22, steve.packets.size());
        // Each packet must come from the mapped revision's class, which is checked through the
        // package of its runtime class.
        for (ParticlePacket packet : steve.packets) {
            assertEquals("net.minecraft.server." + revision, packet.getClass().getPackage().getName());
        }
    }
}
